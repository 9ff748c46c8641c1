// Stand-in for AndEngine's Music (no audio output): a music track's playing, looping and volume state.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
