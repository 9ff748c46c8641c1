/*
 * Starts a level through the menu and selector and checks the analytics session. While the game
 * runs, the session is open and only its open event has been uploaded. After the host stops, the
 * session is closed and the close event has been uploaded as well.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Localytics.android.LocalyticsSession;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalyticsTest {

	@Test
	public void gameOpensAndUploadsSessionAndClosesItOnPause() throws Exception {
		Host h = new Host(null);
		try {
			assertTrue(h.tap("menuPlayButton"));
			assertTrue(h.tap("selectorLevel1"));
			h.waitSeconds(1);
			assertTrue(h.current() instanceof ArcanoidMainActivity);
			LocalyticsSession session = LocalyticsSession.latest();
			assertTrue(session.isOpen());
			assertEquals(Arrays.asList("open"), session.getUploaded());
		} finally {
			// Stopping in finally tears the host down even when an assertion fails; the checks
			// below rely on this stop closing the session.
			h.stop();
		}
		assertFalse(LocalyticsSession.latest().isOpen());
		assertEquals(Arrays.asList("open", "close"), LocalyticsSession.latest().getUploaded());
	}
}
