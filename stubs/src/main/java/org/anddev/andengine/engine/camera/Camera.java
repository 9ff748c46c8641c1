// Stand-in for AndEngine's Camera (no renderer): the part of the scene shown on the render view.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float minX;
	private final float minY;
	private final float width;
	private final float height;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		minX = pX;
		minY = pY;
		width = pWidth;
		height = pHeight;
	}

	public float getMinX() {
		return minX;
	}

	public float getMinY() {
		return minY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
