// Stand-in for AndEngine's BaseSingleValueSpanModifier (no renderer): one particle value going from a start to an end value over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

public abstract class BaseSingleValueSpanModifier implements IParticleModifier {
	private final float fromValue;
	private final float toValue;
	private final float fromTime;
	private final float toTime;

	protected BaseSingleValueSpanModifier(final float pFromValue, final float pToValue, final float pFromTime, final float pToTime) {
		fromValue = pFromValue;
		toValue = pToValue;
		fromTime = pFromTime;
		toTime = pToTime;
	}
}
