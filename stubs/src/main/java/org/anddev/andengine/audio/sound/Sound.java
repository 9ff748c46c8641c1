// Stand-in for AndEngine's Sound (no audio output): a short sound effect's playing state.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
