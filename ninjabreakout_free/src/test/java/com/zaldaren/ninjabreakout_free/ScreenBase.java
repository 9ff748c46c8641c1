package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the host, stopped after each test, and the app's preferences. */
abstract class ScreenBase {
	Host h;

	@After
	public void stopHost() {
		if (h != null) h.stop();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.zaldaren.ninjabreakout_free", Context.MODE_PRIVATE);
	}

	boolean shown(String idName) {
		View v = h.find(idName);
		return v != null && v.isShown();
	}

	/** The screen's Back button and the Back key each lead to the menu; openButton opens the screen again. */
	void backButtonAndKeyLeadToMenu(String backButton, String openButton) {
		h.tap(backButton);
		assertTrue(h.current() instanceof MenuActivity);
		h.tap(openButton);
		h.back();
		assertTrue(h.current() instanceof MenuActivity);
	}
}
