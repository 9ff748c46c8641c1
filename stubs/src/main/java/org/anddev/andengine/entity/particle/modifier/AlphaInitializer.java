// Stand-in for AndEngine's AlphaInitializer (no renderer): the alpha particles are born with.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaInitializer implements IParticleInitializer {
	private final float alpha;

	public AlphaInitializer(final float pAlpha) {
		alpha = pAlpha;
	}
}
