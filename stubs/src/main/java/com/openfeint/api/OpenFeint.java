// Stand-in for OpenFeint's OpenFeint (sign-in/leaderboard service, plain): initialize() signs in the local user.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.User;

public class OpenFeint {
	public static final String LOCAL_USER_ID = "local";

	private static User currentUser;

	/** Signs in the local user; signing in again keeps the same user. */
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		if (currentUser == null) {
			currentUser = new User(LOCAL_USER_ID);
		}
	}

	/** The signed-in user, or null before initialize(). */
	public static User getCurrentUser() {
		return currentUser;
	}
}
