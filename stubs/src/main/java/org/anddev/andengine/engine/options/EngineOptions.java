// Stand-in for AndEngine's EngineOptions (no renderer): screen mode, camera and which audio managers the engine offers.
package org.anddev.andengine.engine.options;

import android.content.pm.ActivityInfo;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

/**
 * Only PORTRAIT is defined here, unlike AndEngine, which also offers LANDSCAPE; the constructor
 * also takes only FillResolutionPolicy rather than any resolution policy.
 */
public class EngineOptions {
	public enum ScreenOrientation {
		PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		private final int activityOrientation;

		ScreenOrientation(final int pActivityOrientation) {
			activityOrientation = pActivityOrientation;
		}

		public int getActivityOrientation() {
			return activityOrientation;
		}
	}

	private final boolean fullscreen;
	private final ScreenOrientation screenOrientation;
	private final FillResolutionPolicy resolutionPolicy;
	private final Camera camera;
	private boolean needsSound;
	private boolean needsMusic;

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		fullscreen = pFullscreen;
		screenOrientation = pScreenOrientation;
		resolutionPolicy = pResolutionPolicy;
		camera = pCamera;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return screenOrientation;
	}

	public FillResolutionPolicy getResolutionPolicy() {
		return resolutionPolicy;
	}

	public Camera getCamera() {
		return camera;
	}

	public boolean needsSound() {
		return needsSound;
	}

	/**
	 * Returns nothing in this stub, unlike AndEngine, whose setter returns the options so calls
	 * can be chained.
	 */
	public void setNeedsSound(final boolean pNeedsSound) {
		needsSound = pNeedsSound;
	}

	public boolean needsMusic() {
		return needsMusic;
	}

	public void setNeedsMusic(final boolean pNeedsMusic) {
		needsMusic = pNeedsMusic;
	}
}
