// Stand-in for AndEngine's TextureManager (no renderer): the set of textures loaded for the engine.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> textures = new HashSet<Texture>();

	public void loadTexture(final Texture pTexture) {
		textures.add(pTexture);
	}
}
