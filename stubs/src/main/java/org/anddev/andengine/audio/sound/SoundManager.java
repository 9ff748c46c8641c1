// Stand-in for AndEngine's SoundManager (no audio output): the sounds made for the engine.
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();

	public void add(final Sound pSound) {
		sounds.add(pSound);
	}
}
