// Stand-in for AndEngine's ParticleSystem (no renderer): a scene entity keeping its emitter, rates, blending, initializers, modifiers and spawn flag.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Spawns, moves and draws no particles on update, unlike AndEngine, whose system emits particles
 * at a rate between minRate and maxRate per second, up to maxParticles.
 */
public class ParticleSystem extends Entity {
	private final BaseParticleEmitter particleEmitter;
	private final float minRate;
	private final float maxRate;
	private final int maxParticles;
	private final TextureRegion textureRegion;
	private final ArrayList<IParticleInitializer> particleInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> particleModifiers = new ArrayList<IParticleModifier>();
	private boolean particlesSpawnEnabled = true;
	private int blendSourceFactor;
	private int blendDestinationFactor;

	public ParticleSystem(final BaseParticleEmitter pParticleEmitter, final float pMinRate, final float pMaxRate, final int pMaxParticles, final TextureRegion pTextureRegion) {
		particleEmitter = pParticleEmitter;
		minRate = pMinRate;
		maxRate = pMaxRate;
		maxParticles = pMaxParticles;
		textureRegion = pTextureRegion;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		particlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public void setBlendFunction(final int pSourceFactor, final int pDestinationFactor) {
		blendSourceFactor = pSourceFactor;
		blendDestinationFactor = pDestinationFactor;
	}

	public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
		particleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier pParticleModifier) {
		particleModifiers.add(pParticleModifier);
	}
}
