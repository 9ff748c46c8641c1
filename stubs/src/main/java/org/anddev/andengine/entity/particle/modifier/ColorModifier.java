// Stand-in for AndEngine's ColorModifier (no renderer): a particle's colour going from one value to another over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

public class ColorModifier implements IParticleModifier {
	private final float fromRed;
	private final float toRed;
	private final float fromGreen;
	private final float toGreen;
	private final float fromBlue;
	private final float toBlue;
	private final float fromTime;
	private final float toTime;

	public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
		fromRed = pFromRed;
		toRed = pToRed;
		fromGreen = pFromGreen;
		toGreen = pToGreen;
		fromBlue = pFromBlue;
		toBlue = pToBlue;
		fromTime = pFromTime;
		toTime = pToTime;
	}
}
