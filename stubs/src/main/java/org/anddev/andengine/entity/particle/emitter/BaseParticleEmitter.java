// Stand-in for AndEngine's BaseParticleEmitter (no renderer): the point new particles would start from.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
	private float centerX;
	private float centerY;

	protected BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		centerX = pCenterX;
		centerY = pCenterY;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		centerX = pCenterX;
		centerY = pCenterY;
	}
}
