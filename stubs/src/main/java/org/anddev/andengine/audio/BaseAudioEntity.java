// Stand-in for AndEngine's BaseAudioEntity (no audio output): keeps an audio entity's playing, paused, looping and volume state.
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity implements IAudioEntity {
	private boolean playing;
	private boolean paused;
	private boolean looping;
	private float volume = 1f;

	@Override
	public void play() {
		playing = true;
		paused = false;
	}

	/** Only a playing entity becomes paused. */
	@Override
	public void pause() {
		if (playing) {
			playing = false;
			paused = true;
		}
	}

	/** Only a paused entity plays again. */
	@Override
	public void resume() {
		if (paused) {
			play();
		}
	}

	@Override
	public void stop() {
		playing = false;
		paused = false;
	}

	@Override
	public void setLooping(final boolean pLooping) {
		looping = pLooping;
	}

	@Override
	public void setVolume(final float pVolume) {
		volume = pVolume;
	}

	public boolean isPlaying() {
		return playing;
	}
}
