// Stand-in for AndEngine's IParticleInitializer (no renderer): a setting given to each particle when it is born.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleInitializer {
}
