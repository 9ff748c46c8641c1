// Stand-in for AndEngine's ColorInitializer (no renderer): the colour particles are born with.
package org.anddev.andengine.entity.particle.modifier;

public class ColorInitializer implements IParticleInitializer {
	private final float red;
	private final float green;
	private final float blue;

	public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}
}
