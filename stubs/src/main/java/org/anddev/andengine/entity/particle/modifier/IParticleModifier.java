// Stand-in for AndEngine's IParticleModifier (no renderer): a change applied to each particle over its life.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
