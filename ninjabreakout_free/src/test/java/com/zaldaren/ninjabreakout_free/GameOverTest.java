/*
 * Drives a level to its end. Losing balls costs lives, and the last loss stops the engine and
 * shows the game-over layout with this score and the stored best as digit images. It also unlocks
 * achievements and posts to the leaderboard, and Back then returns to level selection. A second
 * test checks the score and life caps, when a best score is saved, and that warping past level 40
 * reloads level 1. The `lose` helper calls the engine's private frame runnable directly, so no
 * looper message can run between those frames.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.zaldaren.ninjabreakout_free.AudioManager.AudioType;
import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper;
import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper.OpenFeintAchievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest extends GameBase {

	@Test
	public void lostBallsCostLivesAndTheLastOneEndsTheGame() throws Exception {
		// A stored best of 98765 is what the game-over screen must show as the best score.
		prefs().edit().putInt("score", 98765).commit();
		play(null, 1);
		Ball ball = balls().get(0);
		lose(ball);
		assertEquals(2, pm().getLifes());
		Ball next = balls().get(0);
		assertNotSame(ball, next);
		assertTrue(next.isStay());
		// The replacement ball rests on the paddle: its bottom edge equals the paddle's top y.
		assertEquals(paddle().getY(), next.getY() + next.getHeight(), 0);

		pm().setLifes(1);
		pm().setScore(1224); // the lost ball's paddle-kill bonus adds 10
		set(game, "OFLevel", 6);
		long bestBefore = leaderboardBest();
		lose(next);
		// the frame that finds no lives left stops the game itself, so it ends once
		assertFalse(game.getEngine().isRunning());
		h.waitSeconds(0.2);
		assertEquals(0, pm().getLifes());
		assertTrue(shown("gameOverLayout"));
		assertFalse(game.getEngine().isRunning());
		// `digits` reads the views numbered 5 down to 1, so 1224 plus the 10 bonus gives 1234,
		// shown as 0,1,2,3,4.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), digits("yourScoreScore"));
		assertEquals(Arrays.asList(9, 8, 7, 6, 5), digits("bestScoreScore"));
		assertTrue(unlocked(OpenFeintAchievement.Beginner));
		assertTrue(unlocked(OpenFeintAchievement.Skilled));
		assertTrue(unlocked(OpenFeintAchievement.StartUp));
		// The leaderboard must hold the higher of the earlier best and this run's 1234.
		assertEquals(Math.max(bestBefore, 1234), leaderboardBest());

		h.tap("gameOverBack");
		assertTrue(h.current() instanceof LevelSelector);
		assertFalse(((Music) AudioManager.getInstance().getAudio(AudioType.MUSIC)).isPlaying());
	}

	@Test
	public void scoreAndLivesHaveCapsAndLevelsWrapAfter40() throws Exception {
		prefs().edit().putInt("score", 500).commit();
		play(null, 1);
		ProgressManager pm = pm();
		pm.setScore(99995);
		pm.addScore(10);
		// 99995 + 10 is held at the 99999 cap.
		assertEquals(99999, pm.getScore());
		pm.setLifes(8);
		pm.extraLife();
		pm.extraLife();
		// Starting from 8, two extra lives stop at 9.
		assertEquals(9, pm.getLifes());
		// a best score is kept only when beaten
		pm.setScore(400);
		pm.saveScore();
		assertEquals(500, prefs().getInt("score", 0));
		pm.setScore(600);
		pm.saveScore();
		assertEquals(600, prefs().getInt("score", 0));
		// warping on from level 40 starts over at level 1; "level" keeps the highest reached
		prefs().edit().putInt("level", 40).commit();
		set(pm, "level", 40);
		bonuses().activate(BonusManager.BONUS_WARP_LEVEL);
		assertEquals(1, pm.getLevel());
		assertEquals(1, prefs().getInt("current_level", 0));
		assertEquals(40, prefs().getInt("level", 0));
		assertEquals(24, bricks().size());
		assertEquals(Arrays.asList("gfx/background/480x800/bg1.png"), sources(Resources.getInstance().getBackground().getTextureRegion().getTexture()));
	}

	/** Sends the ball out through the bottom and runs three engine frames with no message handled between them. */
	private void lose(Ball ball) {
		// y plus the ball's height ends one pixel past CAMERA_HEIGHT, and the downward speed of
		// 300 takes the ball out through the bottom.
		ball.setPosition(200, Constants.CAMERA_HEIGHT - ball.getHeight() + 1);
		ball.setVelocity(0, 300);
		Runnable frame = (Runnable) get(game.getEngine(), "frame");
		for (int i = 0; i < 3; i++) frame.run();
	}

	private List<Integer> digits(String prefix) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 5; i >= 1; i--) {
			int res = shadowOf(((ImageView) h.find(prefix + i)).getDrawable()).getCreatedFromResId();
			String name = game.getResources().getResourceEntryName(res);
			// An entry name such as number_7 yields the digit 7.
			shown.add(Integer.parseInt(name.substring("number_".length())));
		}
		return shown;
	}

	private static boolean unlocked(OpenFeintAchievement a) {
		Achievement achievement = new Achievement(a.getId());
		achievement.load(new Achievement.LoadCB() {
			public void onSuccess() {}
		});
		return achievement.isUnlocked;
	}

	private static long leaderboardBest() {
		long[] best = {0};
		new Leaderboard(OpenFeintHelper.LeaderboardId).getUserScore(OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
			public void onSuccess(Score score) {
				// A null score leaves 0, so a user with no entry counts as a best of 0; the
				// one-element array lets the callback write the result.
				if (score != null) best[0] = score.score;
			}
		});
		return best[0];
	}
}
