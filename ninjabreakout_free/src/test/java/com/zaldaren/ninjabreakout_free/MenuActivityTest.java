/*
 * Checks the main menu: its start counter in preferences and the screen each button opens. It also
 * checks the market links for the premium and free packages, with a toast when no market activity
 * resolves. The rate prompt appears a few seconds after launch unless the game is already rated.
 * Each test seeds preferences, builds a fresh Host and leaves ScreenBase to stop it.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.openfeint.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends ScreenBase {

	@Test
	public void launchShowsTheMenuAndCountsItsStarts() throws Exception {
		h = new Host(null);
		assertTrue(h.current() instanceof MenuActivity);
		assertTrue(shown("menuPlayButton"));
		assertFalse(shown("rateLayout"));
		// From empty preferences the counter reads 6 after launch, and returning from Options adds
		// one, so each menu start increments it.
		assertEquals(6, prefs().getInt("counter", 0));
		h.tap("menuOptionsButton");
		h.tap("optionsBackButton");
		assertTrue(h.current() instanceof MenuActivity);
		assertEquals(7, prefs().getInt("counter", 0));
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		h = new Host(null);
		h.tap("menuPlayButton");
		assertTrue(h.current() instanceof LevelSelector);
		h.back();
		h.tap("menuOptionsButton");
		assertTrue(h.current() instanceof OptionsActivity);
		h.back();
		h.tap("menuHelpButton");
		assertTrue(h.current() instanceof HelpActivity);
		h.tap("helpBackButton");
		h.tap("menuInfoButton");
		assertTrue(h.current() instanceof InfoActivity);
		h.back();
		int opened = Dashboard.openCount();
		assertTrue(h.tap("menuOpenFeintButton"));
		assertEquals(opened + 1, Dashboard.openCount());
		h.tap("buyButton");
		assertEquals("market://details?id=com.zaldaren.ninjabreakout_premium", h.external.get(0).getDataString());
		// With checkActivities(true) Robolectric throws when no activity resolves the market
		// intent, which reaches the toast path; it is turned off again so the next tap records the
		// intent instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		h.tap("buyButton");
		assertEquals("Android market is not installed", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		assertTrue(h.current() instanceof MenuActivity);
		// the rate prompt's buttons are hidden, so a tap on them does nothing
		assertFalse(h.tap("rateYesButton"));
		h.tap("menuExitButton");
		// Exit finishes the menu, leaving the host with no current activity.
		assertNull(h.current());
	}

	@Test
	public void ratePromptComesOnTheSixthStartAfterFourSeconds() throws Exception {
		// A stored counter of 10 is reset to 0 at launch, and the prompt shows after 4.5 s but not
		// yet at 2 s; when "rated" is set, the same counter instead goes up to 11 and no prompt
		// appears.
		prefs().edit().putInt("counter", 10).commit();
		h = new Host(null);
		assertEquals(0, prefs().getInt("counter", -1));
		h.waitSeconds(2);
		assertFalse(shown("rateLayout"));
		h.waitSeconds(2.5);
		assertTrue(shown("rateLayout"));
		// no market app: "rated" is kept all the same, and a toast tells why nothing opened
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		h.tap("rateYesButton");
		assertEquals("Android market is not installed", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("rated", false));
		assertTrue(h.external.isEmpty());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		h.tap("rateYesButton");
		Intent market = h.external.get(0);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zaldaren.ninjabreakout_free", market.getDataString());
		h.tap("rateNoButton");
		assertFalse(shown("rateLayout"));
		assertTrue(h.current() instanceof MenuActivity);
	}

	@Test
	public void ratedGameIsNotAskedAgain() throws Exception {
		prefs().edit().putInt("counter", 10).putBoolean("rated", true).commit();
		h = new Host(null);
		assertEquals(11, prefs().getInt("counter", -1));
		h.waitSeconds(4.5);
		assertFalse(shown("rateLayout"));
	}
}
