// Stand-in for AndEngine's BaseTextureRegion (no renderer): a rectangle of a texture, sized by its asset image.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public abstract class BaseTextureRegion {
	private final Texture texture;
	private final int texturePositionX;
	private final int texturePositionY;
	private int width;
	private int height;

	protected BaseTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		texture = pTexture;
		texturePositionX = pTexturePositionX;
		texturePositionY = pTexturePositionY;
		width = pWidth;
		height = pHeight;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getTexturePositionX() {
		return texturePositionX;
	}

	public int getTexturePositionY() {
		return texturePositionY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Only stores the width, unlike AndEngine, which also updates the region's texture coordinate
	 * buffer.
	 */
	public void setWidth(final int pWidth) {
		width = pWidth;
	}

	/**
	 * Only stores the height, unlike AndEngine, which also updates the region's texture coordinate
	 * buffer.
	 */
	public void setHeight(final int pHeight) {
		height = pHeight;
	}
}
