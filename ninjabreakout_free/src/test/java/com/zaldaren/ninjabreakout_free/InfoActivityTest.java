/*
 * Taps each button of the info screen and checks the intents sent outside the app, which Host
 * records in `external` instead of opening them; it then checks the credits panel. Links carry
 * their URLs as data, rating opens the market page, and feedback and the mail to a friend are send
 * intents with a subject.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest extends ScreenBase {

	/**
	 * Returns the intent the tap added last to `external`; a tap that sent nothing out would
	 * return the previous one.
	 */
	private Intent tapOut(String idName) {
		h.tap(idName);
		return h.external.get(h.external.size() - 1);
	}

	@Test
	public void infoLinksMailsAndCredits() throws Exception {
		h = new Host(null);
		h.tap("menuInfoButton");
		assertTrue(h.current() instanceof InfoActivity);
		assertEquals(Constants.URL_ZALDAREN_SITE, tapOut("infoZaldarenButton").getDataString());
		assertEquals(Constants.URL_TWITTER, tapOut("infoTwitterButton").getDataString());
		assertEquals(Constants.URL_FACEBOOK, tapOut("infoFacebookButton").getDataString());
		Intent rate = tapOut("infoRateButton");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zaldaren.ninjabreakout_free", rate.getDataString());
		// no market app: a toast says so, and the screen stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		h.tap("infoRateButton");
		assertEquals("Android market is not installed", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		Intent feedback = tapOut("infoFeedbackButton");
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals("plain/text", feedback.getType());
		assertArrayEquals(new String[] { "android_support@studio.example" }, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Ninja Breakout", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent friend = tapOut("infoMailButton");
		assertEquals(Intent.ACTION_SEND, friend.getAction());
		assertEquals("Ninja Breakout", friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(friend.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi! Check out this cool app"));
		// Three links, one rating, the feedback and the friend mail make six; the failed rate tap
		// added none.
		assertEquals(6, h.external.size());
		assertTrue(h.current() instanceof InfoActivity);

		// The credits layout stays hidden until its button is tapped.
		assertFalse(shown("creditsLayout"));
		// the menu's buttons are not on this screen
		assertFalse(h.tap("menuPlayButton"));
		h.tap("infoCreditsButton");
		assertTrue(shown("creditsLayout"));
		backButtonAndKeyLeadToMenu("infoBackButton", "menuInfoButton");
	}
}
