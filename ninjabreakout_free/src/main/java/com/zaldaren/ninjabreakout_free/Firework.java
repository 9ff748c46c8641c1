package com.zaldaren.ninjabreakout_free;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AccelerationInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Firework {

	private static final float FIREWORK_PARTICLE_TIME_FROM = 0.001f;
	private static final float FIREWORK_PARTICLE_TIME_TO = 2;
	private ParticleSystem particleSystem = null;  //Firework Particle System
	private PointParticleEmitter particleEmitter = null;  //Particle emitter
	
	/**
	 * Emits 30 particles per second with at most 30 alive at once. Each particle starts opaque
	 * with a random velocity of up to 400 on each axis and a random rotation, and is pulled down
	 * by 800. It then fades from 1 to 0 and expires at a random time between 0.001 and 2.
	 */
	public Firework(float x, float y, final TextureRegion particleTextureRegion){
		particleSystem  = new ParticleSystem(getParticleEmitter(x, y),//emitter, the emitter to use. 
				30,//minPartciclesPerSecond,
				30,// maxParticlesPerSecond, 
				30,// maxParticle, 
				particleTextureRegion); //textureRegion, the TextureRegion used to display the Particles 
		particleSystem.addParticleInitializer(new AlphaInitializer(1)); 
		particleSystem.addParticleInitializer(new VelocityInitializer(-400, 400, -400, 400));
		particleSystem.addParticleInitializer(new RotationInitializer(0, 360));
		particleSystem.addParticleInitializer(new AccelerationInitializer(0, 800));
		particleSystem.addParticleModifier(new AlphaModifier(1, 0, FIREWORK_PARTICLE_TIME_FROM, FIREWORK_PARTICLE_TIME_TO));
		particleSystem.addParticleModifier(new ExpireModifier(FIREWORK_PARTICLE_TIME_FROM, FIREWORK_PARTICLE_TIME_TO));
	}

	/**
	 * Gets particle system.
	 * @return particleSystem
	 */
	public ParticleSystem getParticleSystem(){
		return particleSystem;
	}

	/**
	 * Gets particle emitter, creating it at the given point if it does not exist yet.
	 * @return particleEmitter
	 */
	public BaseParticleEmitter getParticleEmitter(float x, float y){
		// The emitter is created lazily, so x and y take effect only on the first call; later
		// calls ignore them and return the existing emitter. The constructor makes that first
		// call, so the emitter always exists once a Firework is built.
		if (particleEmitter == null)
			particleEmitter = new PointParticleEmitter(x, y);
		return particleEmitter;
	}
	
	/**
	 * Gets particle emitter.
	 * @return particleEmitter
	 */
	public BaseParticleEmitter getParticleEmitter(){
		return particleEmitter;
	}
	
	/**
	 * Sets emitter position.
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y){
		// Moving the emitter moves where new particles appear; particles already emitted keep
		// their own positions.
		particleEmitter.setCenter(x, y);
	}
	
	public float getX(){
		return particleEmitter.getCenterX();
	}
	
	public float getY(){
		return particleEmitter.getCenterY();
	}

}
