// Stand-in for AndEngine's VelocityInitializer (no renderer): the ranges of velocity particles are born with.
package org.anddev.andengine.entity.particle.modifier;

public class VelocityInitializer implements IParticleInitializer {
	private final float minVelocityX;
	private final float maxVelocityX;
	private final float minVelocityY;
	private final float maxVelocityY;

	public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		minVelocityX = pMinVelocityX;
		maxVelocityX = pMaxVelocityX;
		minVelocityY = pMinVelocityY;
		maxVelocityY = pMaxVelocityY;
	}
}
