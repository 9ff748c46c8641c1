/*
 * Represents the player's paddle as an animated sprite placed by its horizontal centre. It carries
 * two helper sprites, a gun and a magnet, that must be moved along with it. A size change swaps
 * those helpers for size-specific textures, while moveTo and resetPosition reposition the paddle
 * and realign both helpers. Gun and magnet visibility follows the canShot and grabPaddle flags.
 */
package com.zaldaren.ninjabreakout_free;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Platform extends AnimatedSprite {
	
	enum PlatformSize {
		SMALL,
		NORMAL,
		BIG
	}
	
	private float oldPositionX = 0;
	
	private PlatformSize size;
	private boolean grabPaddle = false;
	private float collideWidth = 0;
	private int frame = 0;
	private Sprite grab;
	private Sprite gun;
	private boolean canShot = false;
	
	public Platform(final float pX, final float pY, final TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		
		// pX is treated as the centre. size is still null at this point, so setSize always runs
		// and creates the gun and magnet sprites that the other methods depend on.
		setPosition(pX - getWidth() / 2, pY);
		setCollideWidth(getWidth());
		setSize(PlatformSize.NORMAL);
	}
	
	public PlatformSize getSize(){
		return size;
	}
	
	public void setSize(PlatformSize platformSize){
		if (size != platformSize){
			if(platformSize == PlatformSize.SMALL) {
				setGun(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_gun_small.png")));
				setGrab(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_magnet_small.png")));			
			} else if (platformSize == PlatformSize.BIG) {
				setGun(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_gun_big.png")));
				setGrab(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_magnet_big.png")));
			} else {
				setGun(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_gun_default.png")));
				setGrab(new Sprite(0, 0, Resources.getInstance().getTextureRegion("plate_magnet_default.png")));
			}
			// The gun is centred horizontally and sits on top of the paddle, overlapping its top
			// edge by 2 pixels.
			gun.setPosition(getX() + (getWidth() - gun.getWidth()) / 2, getY() - gun.getHeight() + 2);
			gun.setVisible(canShot);
			moveGrab();
			grab.setVisible(grabPaddle);
			size = platformSize;
		}
	}
	
	public float getCenterX() {
		return getX() + getWidth() / 2;
	}
	
	public void moveTo(float pX) {
		
		setOldPositionX(getX());
		
		// Clamps the requested centre so the paddle stays on screen. For example, with width 100
		// and a CAMERA_WIDTH of 480, pX 470 becomes centre 430 with the left edge at 380.
		if((pX + getWidth() / 2) > Constants.CAMERA_WIDTH) {		
			pX = Constants.CAMERA_WIDTH - getWidth() / 2;
		} else if((pX - getWidth() / 2) < 0) {
			pX = getWidth() / 2;
		}		
				
		setPosition(pX - getWidth() / 2, getY());
		gun.setPosition(getX() + (getWidth() - gun.getWidth()) / 2, getY() - gun.getHeight() + 2);
		moveGrab();
		// frame is compared before it is incremented, so the tile advances on every 12th call to
		// moveTo.
		if (frame++ > 10) {
			nextTile();
			frame = 0;
		}		
	}

	/**
	 * The empty override skips AnimatedSprite's per-frame update, so the paddle neither animates
	 * by itself nor moves by velocity; only moveTo changes its tile.
	 */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
	}
	
	public void resetPosition() {
		setVelocity(0, 0);
		setPosition(Constants.getPlatformX() - getWidth() / 2, Constants.getPlatformY());
		gun.setPosition(getX() + (getWidth() - gun.getWidth()) / 2, getY() - gun.getHeight() + 2);
		moveGrab();
		setGrabPaddle(false);
		size = PlatformSize.NORMAL;
		setCanShot(false);
	}
	
	public void setOldPositionX(float oldPositionX) {
		this.oldPositionX = oldPositionX;
	}
	
	public float getOldPositionX() {
		return oldPositionX;
	}
	
	public void setGrabPaddle(boolean grabPaddle) {
		this.grabPaddle = grabPaddle;
		if(grabPaddle) {
			getGrab().setVisible(true);
		} else {
			getGrab().setVisible(false);
		}
	}
	
	public boolean isGrabPaddle() {
		return grabPaddle;
	}
	
	public void setCollideWidth(float collideWidth) {
		this.collideWidth = collideWidth;
	}
	
	public float getCollideWidth() {
		return collideWidth;
	}
	
	public void setGun(Sprite gun) {
		this.gun = gun;
	}

	public Sprite getGun() {
		return gun;
	}
	
	public void setCanShot(boolean canShot) {
		this.canShot = canShot;
		if(canShot) {
			gun.setVisible(true);			
		} else {
			gun.setVisible(false);
		}
	}
	
	public boolean isCanShot() {
		return canShot;
	}
	
	public Sprite getGrab() {
		return grab;
	}
	
	public void setGrab(Sprite grab) {
		this.grab = grab;
	}
	
	public void moveGrab() {
		getGrab().setPosition(getCenterX()-getCollideWidth() / 2, getY());
	}
	
}
