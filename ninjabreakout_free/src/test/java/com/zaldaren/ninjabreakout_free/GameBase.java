package com.zaldaren.ninjabreakout_free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.opengl.texture.Texture;
import org.junit.After;
import org.junit.Before;

/** What the game tests share: the game launched from the menu, frames, and the game's own objects. */
abstract class GameBase extends ScreenBase {
	ArcanoidMainActivity game;

	/** No bonus drops and no idle brick animations unless a test scripts the dice. */
	@Before
	public void quietDice() {
		BonusManager.random = dice();
	}

	@After
	public void freshDice() {
		BonusManager.random = new Random();
	}

	/** Launches the app as a phone does, taps Play and the level, and lets the first frame run. */
	ArcanoidMainActivity play(String screen, int level) throws Exception {
		prefs().edit().putInt("level", level).commit();
		h = new Host(screen);
		h.tap("menuPlayButton");
		h.tap("selectorLevel" + level);
		game = (ArcanoidMainActivity) h.current();
		frames(1);
		return game;
	}

	/** About n engine frames of looper time (no real time). */
	static void frames(int n) {
		for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
	}

	/** Puts the ball into the brick from below, moving up. */
	static void hitFromBelow(Ball ball, Brick brick) {
		ball.setPosition(brick.getX() + 6, brick.getY() + brick.getHeight() - 2);
		ball.setVelocity(0, -300);
	}

	/** The dice the game rolls: the given values first, then 0.99 (no drop, no idle animation). */
	static Random dice(final float... values) {
		return new Random() {
			int next;

			@Override
			public float nextFloat() {
				return next < values.length ? values[next++] : 0.99f;
			}
		};
	}

	ProgressManager pm() {
		return (ProgressManager) Host.field(game, "pm");
	}

	BonusManager bonuses() {
		return (BonusManager) Host.field(game, "bmanager");
	}

	@SuppressWarnings("unchecked")
	List<Ball> balls() {
		return (List<Ball>) Host.field(game, "balls");
	}

	@SuppressWarnings("unchecked")
	List<Brick> bricks() {
		return (List<Brick>) Host.field(game, "bricks");
	}

	static Platform paddle() {
		return Resources.getInstance().platform;
	}

	/** The asset images placed on a texture. */
	@SuppressWarnings("unchecked")
	static List<String> sources(Texture t) {
		return (List<String>) get(t, "textureSources");
	}

	/** A field of o's class or of a superclass. */
	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no field " + name);
	}
}
