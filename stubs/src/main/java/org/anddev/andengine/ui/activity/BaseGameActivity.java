// Stand-in for AndEngine's BaseGameActivity (no renderer): runs the game's load steps and starts and stops the engine with the activity.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * onCreate builds the engine and the content view. The first onResume loads resources and the
 * scene, then every onResume starts the engine and calls onGameResumed; onPause stops it and calls
 * onGamePaused.
 */
public abstract class BaseGameActivity extends Activity {
	private Engine engine;
	private boolean gameLoaded;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	/** Sets the content view and returns the view the engine draws in. */
	protected abstract RenderSurfaceView onSetContentView();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		engine = onLoadEngine();
		final EngineOptions engineOptions = engine.getEngineOptions();
		if (engineOptions.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(engineOptions.getScreenOrientation().getActivityOrientation());
		onSetContentView().setEngine(engine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!gameLoaded) {
			onLoadResources();
			engine.setScene(onLoadScene());
			onLoadComplete();
			gameLoaded = true;
		}
		engine.start();
		onGameResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.stop();
		onGamePaused();
	}

	public void onGameResumed() {
	}

	public void onGamePaused() {
	}

	public Engine getEngine() {
		return engine;
	}
}
