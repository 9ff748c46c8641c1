// Stand-in for AndEngine's Engine (no renderer): while started, advances the scene in frames of 1/60 s posted on the main looper.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Frame n after start() is due at the start time plus n * 1000 / 60 ms of uptime, so 60 frames
 * run per second of looper time, each advancing the scene by 1/60 s. start() and stop() may be
 * called from any thread; the frames always run on the main thread.
 */
public class Engine {
	private static final int FRAMES_PER_SECOND = 60;

	private final EngineOptions engineOptions;
	private final TextureManager textureManager = new TextureManager();
	private final SoundManager soundManager;
	private final MusicManager musicManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::onFrame;
	private volatile Scene scene;
	private boolean running;
	private long startTime;
	private long frameCount;

	public Engine(final EngineOptions pEngineOptions) {
		engineOptions = pEngineOptions;
		soundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
		musicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
	}

	public synchronized void start() {
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			frameCount = 0;
			scheduleFrame();
		}
	}

	public synchronized void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	public synchronized boolean isRunning() {
		return running;
	}

	private void scheduleFrame() {
		frameCount++;
		handler.postAtTime(frame, startTime + frameCount * 1000 / FRAMES_PER_SECOND);
	}

	private void onFrame() {
		if (!isRunning()) {
			return;
		}
		if (scene != null) {
			scene.onUpdate(1f / FRAMES_PER_SECOND);
		}
		synchronized (this) {
			// A stop and start from another thread during this frame has already posted a frame.
			if (running && !handler.hasCallbacks(frame)) {
				scheduleFrame();
			}
		}
	}

	/** Runs pRunnable on the update thread, which here is the main looper, between two frames. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		handler.post(pRunnable);
	}

	public void setScene(final Scene pScene) {
		scene = pScene;
	}

	public Scene getScene() {
		return scene;
	}

	public EngineOptions getEngineOptions() {
		return engineOptions;
	}

	public Camera getCamera() {
		return engineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public SoundManager getSoundManager() {
		if (soundManager == null) {
			throw new IllegalStateException("Sound is off: call EngineOptions.setNeedsSound(true)");
		}
		return soundManager;
	}

	public MusicManager getMusicManager() {
		if (musicManager == null) {
			throw new IllegalStateException("Music is off: call EngineOptions.setNeedsMusic(true)");
		}
		return musicManager;
	}
}
