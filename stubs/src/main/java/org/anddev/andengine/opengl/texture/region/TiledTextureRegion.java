// Stand-in for AndEngine's TiledTextureRegion (no renderer): a region cut into columns x rows tiles, with the tile currently shown.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TiledTextureRegion extends TextureRegion {
	private final int tileColumns;
	private final int tileRows;
	private int currentTileIndex;

	public TiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		tileColumns = pTileColumns;
		tileRows = pTileRows;
	}

	public int getTileWidth() {
		return getWidth() / tileColumns;
	}

	public int getTileHeight() {
		return getHeight() / tileRows;
	}

	public int getTileCount() {
		return tileColumns * tileRows;
	}

	public int getCurrentTileIndex() {
		return currentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		currentTileIndex = pTileIndex;
	}

	/** Steps to the next tile, after the last back to the first. */
	public void nextTile() {
		currentTileIndex = (currentTileIndex + 1) % getTileCount();
	}

	/** A region on the same texture with its own current tile, starting at this one's. */
	@Override
	public TiledTextureRegion clone() {
		final TiledTextureRegion copy = new TiledTextureRegion(getTexture(), getTexturePositionX(), getTexturePositionY(), getWidth(), getHeight(), tileColumns, tileRows);
		copy.setCurrentTileIndex(currentTileIndex);
		return copy;
	}
}
