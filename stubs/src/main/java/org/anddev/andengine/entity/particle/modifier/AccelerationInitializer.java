// Stand-in for AndEngine's AccelerationInitializer (no renderer): the acceleration particles are born with.
package org.anddev.andengine.entity.particle.modifier;

public class AccelerationInitializer implements IParticleInitializer {
	private final float accelerationX;
	private final float accelerationY;

	public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
		accelerationX = pAccelerationX;
		accelerationY = pAccelerationY;
	}
}
