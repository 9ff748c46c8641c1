// Stand-in for OpenFeint's OpenFeintSettings (sign-in/leaderboard service, plain): the game's name, key, secret, id and options; the local sign-in needs none of them.
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
	public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> settings) {
	}
}
