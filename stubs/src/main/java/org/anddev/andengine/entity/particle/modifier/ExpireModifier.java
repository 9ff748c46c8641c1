// Stand-in for AndEngine's ExpireModifier (no renderer): the range of lifetimes after which particles die.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	private final float minLifeTime;
	private final float maxLifeTime;

	public ExpireModifier(final float pMinLifeTime, final float pMaxLifeTime) {
		minLifeTime = pMinLifeTime;
		maxLifeTime = pMaxLifeTime;
	}
}
