/*
 * Wraps an AndEngine particle system fed by one point emitter, so callers can create an effect at
 * a position, add its ParticleSystem to a scene and later move it. The constructor wires in every
 * initializer and modifier. createBonusParticles can later append more modifiers to the same
 * system.
 */
package com.zaldaren.ninjabreakout_free;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AlphaInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Particles {

	private ParticleSystem particleSystem = null;
	private PointParticleEmitter particleEmitter = null;
	
	public Particles(final float pX, final float pY, final TextureRegion particleTextureRegion) {		
		// Emits 60 particles per second, since the minimum and maximum rates are equal, with at
		// most 360 alive; GL_ONE as the destination factor makes overlapping particles add up in
		// brightness.
		particleSystem = new ParticleSystem(createParticleEmitter(pX, pY), 60, 60, 360, particleTextureRegion);
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem.addParticleInitializer(new ColorInitializer(1, 0, 0));
		particleSystem.addParticleInitializer(new AlphaInitializer(0));
		particleSystem.addParticleInitializer(new VelocityInitializer(-1, 1, -30, -20));
		particleSystem.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		particleSystem.addParticleModifier(new ScaleModifier(1.0f, 4.0f, Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));
		// Colour changes in two stages split at PARTICLE_LIFE_FROM_TIME: first red to orange
		// (green 0 to 0.5), then on to white (green 0.5 to 1, blue 0 to 1). Alpha likewise fades
		// in from 0 and back out, and each particle expires at a random age between the two times.
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 0, 0.5f, 0, 0, 0, Constants.PARTICLE_LIFE_FROM_TIME));
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 0.5f, 1, 0, 1, Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));
		particleSystem.addParticleModifier(new AlphaModifier(0, 1, 0, Constants.PARTICLE_LIFE_FROM_TIME));
		particleSystem.addParticleModifier(new AlphaModifier(1, 0, Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));
		particleSystem.addParticleModifier(new ExpireModifier(Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));
	}
	
	public ParticleSystem getParticleSystem(){
		return particleSystem;
	}
	
	/**
	 * Creates the emitter only on the first call; later calls return the same emitter and ignore
	 * their coordinates, so use setPosition to move it.
	 */
	public BaseParticleEmitter createParticleEmitter(float pX, float pY) {
		if (particleEmitter == null)
			particleEmitter = new PointParticleEmitter(pX, pY);
		return particleEmitter;
	}
	
	/**
	 * These are appended after the constructor's modifiers rather than replacing them; they start
	 * the colour at white and grow particles up to ten times their size.
	 */
	public void createBonusParticles(){
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 1, 1, 1, 1, 0, Constants.PARTICLE_LIFE_FROM_TIME));
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 0.5f, 1, 0, 1, Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));
		particleSystem.addParticleModifier(new ScaleModifier(1.0f, 10.0f, Constants.PARTICLE_LIFE_FROM_TIME, Constants.PARTICLE_LIFE_TO_TIME));

	}
	
	public void setPosition(float pX, float pY){
		particleEmitter.setCenter(pX, pY);
	}
	
	public float getX(){
		return particleEmitter.getCenterX();
	}
	
	public float getY(){
		return particleEmitter.getCenterY();
	}
}
