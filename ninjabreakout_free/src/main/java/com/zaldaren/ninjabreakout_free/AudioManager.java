/*
 * Plays the game's sounds and music through one shared instance, which the JVM creates when the
 * holder class first loads on a getInstance call. Entities are registered per AudioType with
 * putAudio and looked up from the map. play, pause and resume act on an entity only if Constants
 * allows music or sound for its kind. The click is a separate MediaPlayer that initClick must
 * create before playClick has any effect.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.audio.IAudioEntity;
import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;

/**
 * Управление звуками.
 */
public class AudioManager  
{
	public enum AudioType
	{
		DESTROY_BRICK1, DESTROY_BRICK2, DESTROY_NINJA1, DESTROY_NINJA2, 
		HIT_BRICK, HIT_NINJA, HIT_PLATFORM_LONG1, HIT_PLATFORM_LONG2, HIT_PLATFORM_SHORT1, HIT_PLATFORM_SHORT2, 
		EXPLODE, SHOT, JUMP, BONUS, EXPLODE_GLASS_STONE, LOST_LIFE, MAGNET, MAGNET_JUMP1, MAGNET_JUMP2,
		WOOD_BROKEN, WOOD_NINJA_BROKEN, WALL, MUSIC, PUSH, HIT_PLATFORM_SMALL1, HIT_PLATFORM_SMALL2, 
		FIREBALL1, FIREBALL2, FIREBALL3, GAMEOVER
	}
	
	// Коллекция звуков и музыки.
	private Map<AudioType, IAudioEntity>  audios = new HashMap<AudioType, IAudioEntity>();
	// Звук щелчка.
	private MediaPlayer push = null;
	
	private AudioManager()
	{}
	
	// Добавить звук.
	public void putAudio(IAudioEntity audio, AudioType audioType)
	{
		// A second entity for the same type replaces the first.
		audios.put(audioType, audio);
	}
	
	public void initClick(Context c)
	{
		// Until this runs, push stays null and playClick is silent.
		push = MediaPlayer.create(c, R.raw.push);
	}
	
	// Сыграть щелчок.
	public void playClick()
	{
		if (Constants.isSoundEnabled())
			if (push != null)
				push.start();
	}
	
	// Получить звук/музыку с идентификатором.
	public IAudioEntity getAudio(AudioType audioType)
	{
		return audios.get(audioType);
	}
	
	// Проиграть звук или музыку.
	public void play(AudioType audioType)
	{
		// An unregistered type yields null, which fails both instanceof checks, so nothing plays.
		if (getAudio(audioType) instanceof Music && Constants.isMusicEnabled())
			getAudio(audioType).play();
		if (getAudio(audioType) instanceof Sound && Constants.isSoundEnabled())
		{
			// Stopping first makes a repeated sound start again from the beginning.
			getAudio(audioType).stop();
			getAudio(audioType).play();
		}
	}
	
	// Возобновить воспроизведение звука или музыки.
	public void resume(AudioType audioType)
	{
		if (getAudio(audioType) instanceof Music && Constants.isMusicEnabled())
			getAudio(audioType).resume();
		if (getAudio(audioType) instanceof Sound && Constants.isSoundEnabled())
			getAudio(audioType).resume();
	}
	
	// Проиграть звук или музыку в повторе.
	public void playLooping(AudioType audioType)
	{
		// The type must already be registered, since setLooping is called on the lookup result
		// without a null check.
		getAudio(audioType).setLooping(true);
		play(audioType);
	}
	
	// Пауза для всех.
	public void pauseAll()
	{
		for (IAudioEntity audio: audios.values())
		{
			// Pauses every entity, whatever the music and sound settings are.
			audio.pause();
		}
	}
	
	// Возобновить для всех.
	public void resumeAll()
	{
		// Only what pauseAll paused plays again, and only as the settings allow.
		for (AudioType audioType: audios.keySet())
			resume(audioType);
	}
	
	// Пауза для звука или музыки.
	public void pause(AudioType audioType)
	{
		if (getAudio(audioType) instanceof Music && Constants.isMusicEnabled())
			getAudio(audioType).pause();
		if (getAudio(audioType) instanceof Sound && Constants.isSoundEnabled())
			getAudio(audioType).pause();
	}
	
	private static class AudioManagerHolder
	{
		private final static AudioManager INSTANCE = new AudioManager();
	}
	
	public static AudioManager getInstance()
	{
		return AudioManagerHolder.INSTANCE;
	}
}
