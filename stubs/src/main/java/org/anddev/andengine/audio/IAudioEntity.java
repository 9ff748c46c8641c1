// Stand-in for AndEngine's IAudioEntity (no audio output): a sound or music track that can be played, paused, resumed and stopped.
package org.anddev.andengine.audio;

public interface IAudioEntity {
	void play();

	void pause();

	void resume();

	void stop();

	void setLooping(boolean pLooping);

	void setVolume(float pVolume);
}
