// Stand-in for AndEngine's Texture (no renderer): a sized texture holding the asset images placed on it.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class Texture {
	private final int width;
	private final int height;
	private final TextureOptions textureOptions;
	private final ArrayList<String> textureSources = new ArrayList<String>();

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		width = pWidth;
		height = pHeight;
		textureOptions = pTextureOptions;
	}

	/** Records an asset image placed on this texture. */
	public void addTextureSource(final String pAssetPath) {
		textureSources.add(pAssetPath);
	}

	public void clearTextureSources() {
		textureSources.clear();
	}
}
