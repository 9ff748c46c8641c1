// Stand-in for AndEngine's AlphaModifier (no renderer): a particle's alpha going from one value to another over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier extends BaseSingleValueSpanModifier {
	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		super(pFromAlpha, pToAlpha, pFromTime, pToTime);
	}
}
