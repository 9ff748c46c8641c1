// Stand-in for AndEngine's IShape (no renderer): an axis-aligned rectangle that can test overlap with another.
package org.anddev.andengine.entity.shape;

public interface IShape {
	float getX();

	float getY();

	float getWidth();

	float getHeight();

	boolean collidesWith(IShape pOtherShape);
}
