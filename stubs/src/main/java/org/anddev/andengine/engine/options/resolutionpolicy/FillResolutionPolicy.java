// Stand-in for AndEngine's FillResolutionPolicy (no renderer): the render view takes all the room it is offered, and the camera is stretched over it.
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

public class FillResolutionPolicy {
	/** Returns the measured width and height for the render view: the full size of both specs. */
	public int[] measure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		return new int[] {MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec)};
	}
}
