// Stand-in for OpenFeint's User (sign-in/leaderboard service, plain): a signed-in user, known by id.
package com.openfeint.api.resource;

public class User {
	private final String id;

	public User(String id) {
		this.id = id;
	}

	public String resourceID() {
		return id;
	}
}
