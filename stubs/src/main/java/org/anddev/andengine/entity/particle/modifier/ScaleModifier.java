// Stand-in for AndEngine's ScaleModifier (no renderer): a particle's scale going from one value to another over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier extends BaseSingleValueSpanModifier {
	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		super(pFromScale, pToScale, pFromTime, pToTime);
	}
}
