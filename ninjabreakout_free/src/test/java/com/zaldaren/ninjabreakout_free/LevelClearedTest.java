/*
 * Drives one level to its end and checks the whole switch to the next one. The engine stops and
 * the screen fades, then an ad appears with a skip button that counts down. Level 2, its
 * background and the saved progress are set up behind the ad. Tapping skip fades back in and
 * resumes with one ball resting. The loop bounds around the real-time waits also serve as
 * timeouts.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelClearedTest extends GameBase {

	@Test
	public void aClearedLevelFadesShowsTheAdWithSkipAndBuildsTheNext() throws Exception {
		play(null, 1);
		// the last breakable brick goes; the rest cannot be broken
		List<Brick> bricks = bricks();
		// Making every other brick impenetrable leaves the first as the only breakable one, so its
		// explosion clears the level.
		for (Brick b : bricks.subList(1, bricks.size())) b.setType(Brick.BRICK_IMPENETRABLE);
		bricks.get(0).explode();
		// the level switch runs on its own thread in real time: first a fade to black
		h.waitSeconds(0.5);
		float fade = (Float) get(Host.field(game, "rect"), "alpha");
		assertTrue(fade > 0 && fade < 1);
		assertFalse(game.getEngine().isRunning());
		// Polls up to 100 times at 0.05 s, a 5 s ceiling, until the skip button is on screen.
		for (int i = 0; i < 100 && !shown("adSkip"); i++) h.waitSeconds(0.05);
		h.waitSeconds(0.1); // the frame that switches the level
		assertTrue(shown("Ad"));
		assertEquals(2, pm().getLevel());
		assertEquals(25, bricks().size());
		assertEquals(Arrays.asList("gfx/background/480x800/bg2.png"), sources(Resources.getInstance().getBackground().getTextureRegion().getTexture()));
		assertEquals(2, prefs().getInt("level", 0));
		assertEquals(2, prefs().getInt("current_level", 0));
		assertEquals(10, prefs().getInt("score", 0));
		assertFalse(game.getEngine().isRunning());

		Button skip = (Button) h.find("adSkip");
		assertFalse(h.tap("adSkip"));
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 200 && !skip.isEnabled(); i++) {
			String label = skip.getText().toString();
			// A label is recorded only when it differs from the last one kept, so the list holds
			// the countdown steps rather than one entry per 0.05 s poll; the loop ends once the
			// button is enabled.
			if (label.startsWith("Skip (") && (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label))) labels.add(label);
			h.waitSeconds(0.05);
		}
		labels.add(skip.getText().toString());
		assertEquals(Arrays.asList("Skip (5) ", "Skip (4) ", "Skip (3) ", "Skip (2) ", "Skip (1) ", "Skip"), labels);

		assertTrue(h.tap("adSkip"));
		for (int i = 0; i < 100 && !game.getEngine().isRunning(); i++) h.waitSeconds(0.05);
		assertFalse(shown("Ad"));
		assertFalse(shown("adSkip"));
		assertTrue((Float) get(Host.field(game, "rect"), "alpha") <= 0.02f);
		frames(1);
		assertTrue((Boolean) Host.field(game, "loaded"));
		assertEquals(1, balls().size());
		assertTrue(balls().get(0).isStay());
	}
}
