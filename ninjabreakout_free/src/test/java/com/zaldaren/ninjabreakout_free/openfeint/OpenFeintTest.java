/*
 * Checks the game's OpenFeint link: the application signs in at start, and OpenFeintHelper posts
 * scores and achievements only while Constants.OPENFEINT_ENABLED is true. Leaderboard and
 * achievement names carry System.nanoTime, so each run starts with an empty board and a locked
 * achievement.
 */
package com.zaldaren.ninjabreakout_free.openfeint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.zaldaren.ninjabreakout_free.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintTest {

	@Test
	public void applicationSignsInToOpenFeint() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof OpenFeintApplication);
		assertTrue(Constants.OPENFEINT_ENABLED);
		assertNotNull(OpenFeint.getCurrentUser());
	}

	@Test
	public void higherScoreAndNewAchievementAreSentOnlyWhenEnabled() {
		String board = "board" + System.nanoTime(), achievement = "achievement" + System.nanoTime();
		Constants.OPENFEINT_ENABLED = false;
		OpenFeintHelper.addScoreToOpenFeint(500, board);
		OpenFeintHelper.addAchievementToOpenFeint(achievement);
		assertEquals(-1, best(board));
		assertFalse(unlocked(achievement));

		Constants.OPENFEINT_ENABLED = true;
		// Only a higher score replaces the best: 100 sets it, a repeated 100 and a lower 50 leave
		// it, and 200 raises it.
		OpenFeintHelper.addScoreToOpenFeint(100, board);
		assertEquals(100, best(board));
		OpenFeintHelper.addScoreToOpenFeint(100, board);
		OpenFeintHelper.addScoreToOpenFeint(50, board);
		assertEquals(100, best(board));
		OpenFeintHelper.addScoreToOpenFeint(200, board);
		assertEquals(200, best(board));

		OpenFeintHelper.addAchievementToOpenFeint(achievement);
		assertTrue(unlocked(achievement));
		OpenFeintHelper.addAchievementToOpenFeint(achievement);
		assertTrue(unlocked(achievement));
	}

	private static long best(String board) {
		// A one-element array lets the anonymous callback write the result. Reading it right after
		// the call requires the callback to run before getUserScore returns. A value of -1 means
		// no score came back.
		long[] best = { -1 };
		new Leaderboard(board).getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
			public void onSuccess(Score score) {
				if (score != null) best[0] = score.score;
			}
		});
		return best[0];
	}

	private static boolean unlocked(String id) {
		Achievement a = new Achievement(id);
		a.load(new Achievement.LoadCB() {
			public void onSuccess() {}
		});
		return a.isUnlocked;
	}
}
