// Stand-in for AndEngine's AnimatedSprite (no renderer): a sprite one tile in size whose current tile lives in its tiled region and can be stepped by time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private boolean animationRunning;
	private long frameDuration;
	private boolean loop;
	private float animationMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void nextTile() {
		getTextureRegion().nextTile();
	}

	/**
	 * Shows every tile in turn from the first, each for pFrameDuration ms. Without loop the
	 * animation stops on the last tile.
	 */
	public void animate(final long pFrameDuration, final boolean pLoop) {
		frameDuration = pFrameDuration;
		loop = pLoop;
		animationMillis = 0;
		animationRunning = true;
		setCurrentTileIndex(0);
	}

	public boolean isAnimationRunning() {
		return animationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (animationRunning) {
			animationMillis += pSecondsElapsed * 1000;
			final int tileCount = getTextureRegion().getTileCount();
			final int frame = (int) (animationMillis / frameDuration);
			if (!loop && frame >= tileCount) {
				animationRunning = false;
				setCurrentTileIndex(tileCount - 1);
			} else {
				setCurrentTileIndex(frame % tileCount);
			}
		}
	}
}
