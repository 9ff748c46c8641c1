// Stand-in for AndEngine's RotationInitializer (no renderer): the range of rotations particles are born with.
package org.anddev.andengine.entity.particle.modifier;

public class RotationInitializer implements IParticleInitializer {
	private final float minRotation;
	private final float maxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		minRotation = pMinRotation;
		maxRotation = pMaxRotation;
	}
}
