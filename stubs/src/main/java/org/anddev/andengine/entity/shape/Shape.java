// Stand-in for AndEngine's Shape (no renderer): an axis-aligned rectangle with colour, moved every frame by its velocity and acceleration.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape, ITouchArea {
	private final float initialX;
	private final float initialY;
	private float x;
	private float y;
	private float width;
	private float height;
	private float velocityX;
	private float velocityY;
	private float accelerationX;
	private float accelerationY;
	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private float alpha = 1f;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		initialX = pX;
		initialY = pY;
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public void setPosition(final float pX, final float pY) {
		x = pX;
		y = pY;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	public void setWidth(final float pWidth) {
		width = pWidth;
	}

	public void setHeight(final float pHeight) {
		height = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	public void setVelocityX(final float pVelocityX) {
		velocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY) {
		velocityY = pVelocityY;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		velocityX = pVelocityX;
		velocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		accelerationX = pAccelerationX;
		accelerationY = pAccelerationY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	public void setAlpha(final float pAlpha) {
		alpha = pAlpha;
	}

	/** True when the two rectangles overlap; rectangles that only touch at an edge do not. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		// Compares only the unrotated, unscaled bounds, because this stub has no rotation or
		// scale, unlike AndEngine's shapes, which have both.
		return getX() < pOtherShape.getX() + pOtherShape.getWidth() && pOtherShape.getX() < getX() + getWidth()
				&& getY() < pOtherShape.getY() + pOtherShape.getHeight() && pOtherShape.getY() < getY() + getHeight();
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return pX >= getX() && pX <= getX() + getWidth() && pY >= getY() && pY <= getY() + getHeight();
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return new float[] {pX - getX(), pY - getY()};
	}

	/** Does not handle the touch; subclasses registered as touch areas override this. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** The acceleration changes the velocity, then the velocity moves the shape. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		velocityX += accelerationX * pSecondsElapsed;
		velocityY += accelerationY * pSecondsElapsed;
		x += velocityX * pSecondsElapsed;
		y += velocityY * pSecondsElapsed;
	}

	/** Back to the starting position, at rest, opaque white and visible. */
	@Override
	public void reset() {
		super.reset();
		x = initialX;
		y = initialY;
		velocityX = 0;
		velocityY = 0;
		accelerationX = 0;
		accelerationY = 0;
		red = 1f;
		green = 1f;
		blue = 1f;
		alpha = 1f;
	}
}
