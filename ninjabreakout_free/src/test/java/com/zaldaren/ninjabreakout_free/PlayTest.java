package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldaren.ninjabreakout_free.AudioManager.AudioType;

import org.anddev.andengine.audio.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends GameBase {

	@Test
	public void touchesDragAndLaunchAndWallsBounce() throws Exception {
		play(null, 1);
		Ball ball = balls().get(0);
		// below the paddle line: the paddle follows the finger, the resting ball rides along
		h.touch(100, Constants.getPlatformY() + 50);
		assertEquals(100f, paddle().getCenterX(), 0);
		assertEquals(103f, ball.getX() + ball.getWidth() / 2, 0.01);
		// above it: the ball leaves upward
		h.touch(100, 300);
		frames(1);
		assertFalse(ball.isStay());
		assertTrue(ball.getVelocityY() < 0);

		Sound wall = (Sound) AudioManager.getInstance().getAudio(AudioType.WALL);
		assertFalse(wall.isPlaying());
		ball.setPosition(-1, 300);
		ball.setVelocity(-100, 50);
		frames(1);
		assertTrue(ball.getVelocityX() > 0);
		assertTrue(wall.isPlaying());
		ball.setPosition(Constants.CAMERA_WIDTH - ball.getWidth() + 1, 300);
		ball.setVelocity(100, 50);
		frames(1);
		assertTrue(ball.getVelocityX() < 0);
		// the score bar is the top wall
		ball.setPosition(200, Constants.SCORE_BAR_HEIGHT - 1);
		ball.setVelocity(0, -100);
		frames(1);
		assertTrue(ball.getVelocityY() > 0);
	}

	@Test
	public void inTiltModeTheSensorMovesThePaddleAndTouchDoesNot() throws Exception {
		Host.addAccelerometer();
		prefs().edit().putBoolean("accelerometerEnabled", true).commit();
		play(null, 1);
		Ball ball = balls().get(0);
		h.touch(100, Constants.getPlatformY() + 50);
		assertEquals(240f, paddle().getCenterX(), 0);
		// 5 px per unit of tilt, against the reading's sign; the resting ball rides along
		h.tilt(2f);
		assertEquals(230f, paddle().getCenterX(), 0);
		assertEquals(233f, ball.getX() + ball.getWidth() / 2, 0.01);
		// the paused game ignores the sensor
		h.back();
		h.tilt(-4f);
		assertEquals(230f, paddle().getCenterX(), 0);
	}

	@Test
	public void theBallLeavesThePaddleAtAnAngleSetByWhereItLands() throws Exception {
		play(null, 1);
		Ball ball = balls().get(0);
		Platform p = paddle();
		float v = ball.getCommonVelocity();
		double sin55 = Math.sin(Math.toRadians(55)), cos55 = Math.cos(Math.toRadians(55));
		land(ball, p.getX());
		assertEquals(-v * sin55, ball.getVelocityX(), 0.5);
		assertEquals(-v * cos55, ball.getVelocityY(), 0.5);
		land(ball, p.getCenterX());
		assertEquals(0, ball.getVelocityX(), 0.5);
		assertEquals(-v, ball.getVelocityY(), 0.5);
		land(ball, p.getX() + p.getWidth());
		assertEquals(v * sin55, ball.getVelocityX(), 0.5);
		// a ball beside the paddle misses it
		ball.setPosition(p.getX() - ball.getWidth() - 1, p.getY() - 10);
		assertFalse(ball.collideWithPlatform(p));
		// a magnetic paddle holds the ball on its top
		p.setGrabPaddle(true);
		ball.setPosition(p.getCenterX(), p.getY() - 10);
		ball.setVelocity(50, 300);
		assertFalse(ball.collideWithPlatform(p));
		assertTrue(ball.isStay());
		assertEquals(0, ball.getVelocityY(), 0);
		assertEquals(p.getY(), ball.getY() + ball.getHeight(), 0);
	}

	/** A falling ball whose centre comes down at x on the paddle. */
	private static void land(Ball ball, float x) {
		ball.setPosition(x - ball.getWidth() / 2, paddle().getY() - ball.getHeight() + 2);
		ball.setVelocity(50, 300);
		assertTrue(ball.collideWithPlatform(paddle()));
	}
}
