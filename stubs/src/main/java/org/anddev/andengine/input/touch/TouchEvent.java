// Stand-in for AndEngine's TouchEvent (no renderer): a touch at scene coordinates.
package org.anddev.andengine.input.touch;

public class TouchEvent {
	private final float x;
	private final float y;

	public TouchEvent(final float pX, final float pY) {
		x = pX;
		y = pY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
