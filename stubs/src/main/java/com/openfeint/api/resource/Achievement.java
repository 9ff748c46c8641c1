// Stand-in for OpenFeint's Achievement (sign-in/leaderboard service, plain): the signed-in user's unlocks, kept in memory; a new unlock prints a line.
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

import com.openfeint.api.OpenFeint;

public class Achievement {
	/** "userId/achievementId" of every unlocked achievement. */
	private static final Set<String> unlocked = new HashSet<String>();

	private final String resourceID;
	public boolean isUnlocked;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public static abstract class LoadCB {
		public abstract void onSuccess();

		public void onFailure(String exceptionMessage) {}
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {}
	}

	/** Reads the signed-in user's stored state into isUnlocked. */
	public void load(LoadCB cb) {
		String key = key();
		if (key == null) {
			cb.onFailure("No user signed in");
			return;
		}
		isUnlocked = unlocked.contains(key);
		cb.onSuccess();
	}

	/** Unlocks for the signed-in user; newUnlock is false when it was already unlocked. */
	public void unlock(UnlockCB cb) {
		String key = key();
		if (key == null) {
			cb.onFailure("No user signed in");
			return;
		}
		boolean newUnlock = unlocked.add(key);
		if (newUnlock) {
			System.out.println("OpenFeint achievement unlocked: " + resourceID);
		}
		isUnlocked = true;
		cb.onSuccess(newUnlock);
	}

	private String key() {
		User user = OpenFeint.getCurrentUser();
		return user == null ? null : user.resourceID() + "/" + resourceID;
	}
}
