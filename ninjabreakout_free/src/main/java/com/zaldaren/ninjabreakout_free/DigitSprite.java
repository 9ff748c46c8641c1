package com.zaldaren.ninjabreakout_free;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class DigitSprite extends AnimatedSprite{

	public DigitSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion){
		super(pX, pY, pTiledTextureRegion);
	}

	/**
	 * Sets digit.
	 * @param digit digit to display, used as tile index
	 */
	public void setDigit(int digit){
		// The digit is used directly as the tile index, so tile n of the region must show digit n.
		setCurrentTileIndex(digit);
	}
}
