/*
 * Walks the help screen opened from the menu, checking after each tap which page the flipper shows
 * and which of Prev, Next and Back are visible.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends ScreenBase {

	private void assertPage(int page, boolean prev, boolean next, boolean back) {
		// Pages are numbered from 1, the flipper's children from 0.
		assertEquals(page - 1, ((ViewFlipper) h.find("helpFlipper")).getDisplayedChild());
		assertTrue(shown("help" + page));
		assertEquals(prev, shown("helpPrevButton"));
		assertEquals(next, shown("helpNextButton"));
		assertEquals(back, shown("helpBackButton"));
	}

	@Test
	public void nextAndPrevWalkTheFourPages() throws Exception {
		h = new Host(null);
		h.tap("menuHelpButton");
		// On the first page only Next and Back are shown.
		assertPage(1, false, true, true);
		h.tap("helpBackButton");
		assertTrue(h.current() instanceof MenuActivity);

		h.tap("menuHelpButton");
		// Prev is hidden on the first page, so tapping it does nothing
		assertFalse(h.tap("helpPrevButton"));
		h.tap("helpNextButton");
		assertPage(2, true, true, false);
		h.tap("helpNextButton");
		assertPage(3, true, true, false);
		h.tap("helpNextButton");
		assertPage(4, true, false, true);
		// Next is hidden on page 4, so the tap returns false and the page stays.
		assertFalse(h.tap("helpNextButton"));
		h.tap("helpPrevButton");
		assertPage(3, true, true, false);
		h.tap("helpPrevButton");
		h.tap("helpPrevButton");
		// back on the first page Back keeps the visibility it had on page 2
		assertPage(1, false, true, false);
		h.tap("helpNextButton");
		h.tap("helpNextButton");
		h.tap("helpNextButton");
		// On page 4, where Back shows again, it returns to the menu.
		h.tap("helpBackButton");
		assertTrue(h.current() instanceof MenuActivity);
	}
}
