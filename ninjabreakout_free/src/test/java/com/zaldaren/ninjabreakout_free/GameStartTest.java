/*
 * Checks the state a level starts in, and how screen size and settings shape it. The default
 * 480x800 screen takes the large assets and 48 px cells, while a 320x480 one takes the small set
 * and 32 px cells. A fresh game has its level, a score of 0, three lives, one ball resting on the
 * centred paddle, and looping music. The last test turns music, sound and advanced graphics off,
 * then checks that a bounce stays silent, resuming audio starts nothing, and a broken brick bursts
 * no particle system.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.ninjabreakout_free.AudioManager.AudioType;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameBase {

	@Test
	public void theChosenLevelStartsWithLargeAssetsOnATallScreen() throws Exception {
		play(null, 3);
		assertEquals(480, Constants.CAMERA_WIDTH);
		assertEquals(800, Constants.CAMERA_HEIGHT);
		Resources r = Resources.getInstance();
		assertEquals(Arrays.asList("gfx/large/plate_default.png"), sources(paddle().getTextureRegion().getTexture()));
		assertEquals(Arrays.asList("gfx/background/480x800/bg3.png"), sources(r.getBackground().getTextureRegion().getTexture()));
		// The background must be the bottom layer's first entity, so everything else is drawn over
		// it.
		assertSame(r.getBackground(), game.getEngine().getScene().getBottomLayer().getEntity(0));
		// level 3 of levels.xml: 28 bricks; cell (1,1) is a wood window, cell (6,1) a two-hit ice brick
		List<Brick> bricks = bricks();
		assertEquals(28, bricks.size());
		Brick wood = bricks.get(0), ice = bricks.get(5);
		assertEquals(0f, wood.getX(), 0);
		assertEquals(54f, wood.getY(), 0);
		assertEquals(Arrays.asList("gfx/large/wood_window.png"), sources(wood.getTextureRegion().getTexture()));
		assertEquals(6, ice.getCellX());
		// The x values fit 48 px per column counted from column 1: (6-1)*48 = 240, and column 1
		// gives the wood brick's 0.
		assertEquals(240f, ice.getX(), 0);
		assertEquals(Brick.BRICK_DOUBLE, ice.getType());
		assertEquals(3, ice.getKind());
		assertEquals(Arrays.asList("gfx/large/ice.png"), sources(ice.getTextureRegion().getTexture()));

		assertEquals(3, pm().getLevel());
		assertEquals(0, pm().getScore());
		assertEquals(3, pm().getLifes());
		// The paddle starts centred: 240 is half of the 480 width.
		assertEquals(240f, paddle().getCenterX(), 0);
		assertEquals(640f, paddle().getY(), 0);
		assertEquals(1, balls().size());
		Ball ball = balls().get(0);
		assertTrue(ball.isStay());
		assertEquals(paddle().getY(), ball.getY() + ball.getHeight(), 0);
		// The ball's centre sits 3 px right of the paddle's centre, within 0.01.
		assertEquals(paddle().getCenterX() + 3, ball.getX() + ball.getWidth() / 2, 0.01);

		Music music = (Music) AudioManager.getInstance().getAudio(AudioType.MUSIC);
		assertTrue(music.isPlaying());
		// Looping is read from the music object's private field.
		assertTrue((Boolean) get(music, "looping"));
	}

	@Test
	public void aScreenBelow500PixelsTakesTheSmallAssets() throws Exception {
		play("320x480", 1);
		assertEquals(480, Constants.CAMERA_HEIGHT);
		assertEquals(35, Constants.SCORE_BAR_HEIGHT);
		assertEquals(Arrays.asList("gfx/small/plate_default.png"), sources(paddle().getTextureRegion().getTexture()));
		assertEquals(Arrays.asList("gfx/background/320x480/bg1.png"), sources(Resources.getInstance().getBackground().getTextureRegion().getTexture()));
		// cells are 32 px: cell (2,2) of level 1
		assertEquals(32f, bricks().get(0).getX(), 0);
		// Column 2 gives (2-1)*32 = 32 for the x checked above.
		assertEquals(86f, bricks().get(0).getY(), 0);
		// 160 is half of the 320 width.
		assertEquals(160f, paddle().getCenterX(), 0);
		assertEquals(384f, paddle().getY(), 0);
		assertEquals(23f, balls().get(0).getWidth(), 0);
	}

	@Test
	public void soundMusicAndFireworksFollowTheSettings() throws Exception {
		prefs().edit().putBoolean("music_enabled", false).putBoolean("sound_enabled", false).putBoolean("advanced", false).commit();
		play(null, 1);
		Music music = (Music) AudioManager.getInstance().getAudio(AudioType.MUSIC);
		assertFalse(music.isPlaying());
		assertTrue((Boolean) get(music, "looping"));
		// a wall bounce is silent
		Ball ball = balls().get(0);
		// At x -1 and moving left, the ball is already past the left wall, so one frame must turn
		// its horizontal speed positive.
		ball.setPosition(-1, 300);
		ball.setVelocity(-100, -100);
		frames(1);
		assertTrue(ball.getVelocityX() > 0);
		assertFalse(((Sound) AudioManager.getInstance().getAudio(AudioType.WALL)).isPlaying());
		// resuming after a pause plays only what was playing, and only as the settings allow
		AudioManager.getInstance().pauseAll();
		AudioManager.getInstance().resumeAll();
		assertFalse(music.isPlaying());
		assertFalse(((Sound) AudioManager.getInstance().getAudio(AudioType.BONUS)).isPlaying());
		// without advanced graphics a broken brick bursts no firework
		assertNull(Host.field(game, "fireworkStone"));
		Brick brick = bricks().get(0);
		brick.explode();
		// Ten frames are enough for the broken brick to leave the list.
		frames(10);
		assertFalse(bricks().contains(brick));
		Layer top = game.getEngine().getScene().getTopLayer();
		for (int i = 0; i < top.getEntityCount(); i++) assertFalse(top.getEntity(i) instanceof ParticleSystem);
	}
}
