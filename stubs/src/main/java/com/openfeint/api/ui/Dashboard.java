// Stand-in for OpenFeint's Dashboard (sign-in/leaderboard service, plain): open() counts the times the dashboard was opened and prints a line for each.
package com.openfeint.api.ui;

public class Dashboard {
	private static int openCount;

	public static void open() {
		openCount++;
		System.out.println("OpenFeint dashboard opened");
	}

	public static int openCount() {
		return openCount;
	}
}
