/*
 * Checks the level selector that the menu's play button opens. The saved "level" value decides
 * which lanterns are unlocked, and the saved score is drawn as digit images. Picking an open level
 * stores it as "current_level" and starts the game. Pages turn both by buttons and by swipes.
 * Drawables are identified by the resource id Robolectric's shadow records, and swipes go straight
 * into the selector's onTouchEvent.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorTest extends ScreenBase {

	/**
	 * Returns the resource id the drawable was created from, so assertions can compare it with
	 * R.drawable constants.
	 */
	private static int res(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** A finger drag across the screen from x0 to x1, through the selector's onTouchEvent. */
	private void swipe(float x0, float x1) {
		LevelSelector s = (LevelSelector) h.current();
		// All four events share the down time t. The two moves pass through the midpoint and then
		// the end, 50 ms apart. The up lands where the last move did, always at y 300.
		long t = SystemClock.uptimeMillis();
		s.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 300, 0));
		s.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 300, 0));
		s.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, 300, 0));
		s.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 300, 0));
		h.settle();
	}

	@Test
	public void openLevelsScoreAndPick() throws Exception {
		// A saved level of 3 unlocks lanterns 1 to 3 only. With a score of 123456 the five digit
		// slots read 6, 5, 4, 3, 2, and the leading 1 is dropped.
		prefs().edit().putInt("level", 3).putInt("score", 123456).commit();
		// The host is built only after the preferences are written, so the values are already in
		// place when the menu starts.
		h = new Host(null);
		h.tap("menuPlayButton");
		assertTrue(h.current() instanceof LevelSelector);
		ViewGroup open = (ViewGroup) h.find("selectorLevel3");
		ViewGroup locked = (ViewGroup) h.find("selectorLevel4");
		assertTrue(open.hasOnClickListeners() && open.getChildAt(0).isShown());
		assertEquals(R.drawable.lantern_off, res(locked.getBackground()));
		assertFalse(locked.hasOnClickListeners() || locked.getChildAt(0).isShown());
		// only the last five digits show, ones first
		int[] digits = { R.drawable.number_6, R.drawable.number_5, R.drawable.number_4, R.drawable.number_3, R.drawable.number_2 };
		for (int i = 1; i <= 5; i++)
			assertEquals(digits[i - 1], res(((ImageView) h.find("selectorScore" + i)).getDrawable()));
		assertFalse(shown("splashscreen"));

		// a locked lantern does nothing
		h.tap("selectorLevel4");
		assertTrue(h.current() instanceof LevelSelector);
		assertEquals(-1, prefs().getInt("current_level", -1));
		h.tap("selectorLevel3");
		assertEquals(3, prefs().getInt("current_level", -1));
		assertTrue(h.current() instanceof ArcanoidMainActivity);
	}

	@Test
	public void pagesFlipByButtonsAndSwipesAndBackReturnsToTheMenu() throws Exception {
		h = new Host(null);
		h.tap("menuPlayButton");
		// The first page ends at level 20 and the second starts at 21; on fresh preferences level
		// 21 shows the unlit lantern.
		assertTrue(shown("selectorLevel20") && !shown("selectorLevel21"));
		assertFalse(h.tap("selectorPrevScreen"));
		h.tap("selectorNextScreen");
		assertTrue(shown("selectorLevel21") && !shown("selectorLevel20"));
		assertEquals(R.drawable.lantern_off, res(h.find("selectorLevel21").getBackground()));
		h.tap("selectorPrevScreen");
		assertTrue(shown("selectorLevel1"));
		// dragging right on the first page stays there; left flips to the second and right back
		swipe(100, 300);
		assertTrue(shown("selectorLevel1"));
		swipe(300, 100);
		assertTrue(shown("selectorLevel40"));
		swipe(300, 100);
		assertTrue(shown("selectorLevel40"));
		swipe(100, 300);
		assertTrue(shown("selectorLevel1"));
		backButtonAndKeyLeadToMenu("selectorBackButton", "menuPlayButton");
	}
}
