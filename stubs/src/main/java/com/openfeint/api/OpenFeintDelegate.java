// Stand-in for OpenFeint's OpenFeintDelegate (sign-in/leaderboard service, plain): callbacks the game may override; none are needed.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
