package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest extends GameBase {

	@Test
	public void theMenuSpriteOrBackPausesAndThePauseMenuResumesHelpsAndExits() throws Exception {
		play(null, 1);
		// the menu sprite at the left of the score bar
		h.touch(20, 15);
		assertFalse(game.getEngine().isRunning());
		assertTrue(shown("pauseMenu"));
		h.tap("pauseResumeButton");
		assertTrue(game.getEngine().isRunning());
		assertFalse(shown("pauseMenu"));
		h.back();
		assertSame(game, h.current());
		assertFalse(game.getEngine().isRunning());
		assertTrue(shown("pauseMenu"));
		// help, and back to the paused game
		h.tap("pauseHelpButton");
		assertTrue(h.current() instanceof HelpActivity);
		h.back();
		assertSame(game, h.current());
		assertFalse(game.getEngine().isRunning());
		assertTrue(shown("pauseMenu"));
		// exit asks first: No goes back to the pause menu, Yes ends the game
		h.tap("pauseExitButton");
		assertTrue(shown("exitLayout"));
		assertFalse(shown("pauseMenu"));
		h.tap("exitNoButton");
		assertFalse(shown("exitLayout"));
		assertTrue(shown("pauseMenu"));
		h.tap("pauseExitButton");
		h.tap("exitYesButton");
		h.waitSeconds(0.1);
		assertFalse(shown("exitLayout"));
		assertTrue(shown("gameOverLayout"));
	}
}
