// Stand-in for AndEngine's MusicManager (no audio output): the music tracks made for the engine.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> musics = new ArrayList<Music>();

	public void add(final Music pMusic) {
		musics.add(pMusic);
	}
}
