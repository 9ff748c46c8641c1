// Stand-in for OpenFeint's Score (sign-in/leaderboard service, plain): a score submitted to a leaderboard for the signed-in user.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {}
	}

	/** Kept as the signed-in user's best on the board when higher; newHighScore tells whether it was. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		User user = OpenFeint.getCurrentUser();
		if (user == null) {
			cb.onFailure("No user signed in");
			return;
		}
		cb.onSuccess(leaderboard.submit(user, this));
	}
}
