// Stand-in for OpenFeint's Leaderboard (sign-in/leaderboard service, plain): each user's best score, kept in memory; each submission prints a line.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {
	/** Best score by "leaderboardId/userId". */
	private static final Map<String, Score> bestScores = new HashMap<String, Score>();

	private final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	public static abstract class GetUserScoreCB {
		public abstract void onSuccess(Score score);

		public void onFailure(String exceptionMessage) {}
	}

	/** Answers the user's stored score, or null when the user has none on this board. */
	public void getUserScore(User user, GetUserScoreCB cb) {
		cb.onSuccess(bestScores.get(key(user)));
	}

	/** Stores the score when it beats the user's best; true when it did. */
	boolean submit(User user, Score score) {
		System.out.println("OpenFeint score submitted: " + score.score + " to leaderboard " + resourceID);
		Score best = bestScores.get(key(user));
		if (best != null && score.score <= best.score) {
			return false;
		}
		bestScores.put(key(user), score);
		return true;
	}

	private String key(User user) {
		return resourceID + "/" + user.resourceID();
	}
}
