// Stand-in for AndEngine's RenderSurfaceView (no renderer): the game's view, which hands touches to the scene in camera coordinates while the engine runs.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine engine;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(final Engine pEngine) {
		engine = pEngine;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if (engine == null) {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
			return;
		}
		final int[] size = engine.getEngineOptions().getResolutionPolicy().measure(pWidthMeasureSpec, pHeightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	/**
	 * The camera is stretched over the whole view, so a view point maps to the scene by camera size
	 * over view size. Touches are taken only while the engine runs.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (engine == null || !engine.isRunning() || engine.getScene() == null) {
			return false;
		}
		final Camera camera = engine.getCamera();
		final float x = camera.getMinX() + pEvent.getX() * camera.getWidth() / getWidth();
		final float y = camera.getMinY() + pEvent.getY() * camera.getHeight() / getHeight();
		engine.getScene().onSceneTouchEvent(new TouchEvent(x, y));
		return true;
	}
}
