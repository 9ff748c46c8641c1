/*
 * Checks the options screen and its default toggles. Each yes/no pair, and the touch/tilt pair,
 * stays mutually exclusive. Every change is written at once to preferences and, for music and
 * sound, to the flags in Constants. The choices survive leaving and reopening the screen. Tilt
 * control is only offered when the host has an accelerometer.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest extends ScreenBase {

	/**
	 * Looks the view up by its id name and reads its checked state, assuming the view is a
	 * ToggleButton.
	 */
	private boolean checked(String idName) {
		return ((ToggleButton) h.find(idName)).isChecked();
	}

	@Test
	public void optionsAreSavedAndPairsStayExclusive() throws Exception {
		// The accelerometer is added before the host is built; without it the tilt toggle is
		// disabled, as the second test shows.
		Host.addAccelerometer();
		h = new Host(null);
		h.tap("menuOptionsButton");
		assertTrue(checked("optionsMusicYes") && checked("optionsSoundYes") && checked("optionsTouchControl") && checked("optionsAdvanced"));
		assertFalse(checked("optionsMusicNo") || checked("optionsSoundNo") || checked("optionsAccelerometer"));
		assertTrue(h.find("optionsAccelerometer").isEnabled());

		h.tap("optionsMusicNo");
		assertFalse(checked("optionsMusicYes"));
		assertFalse(prefs().getBoolean("music_enabled", true));
		assertFalse(Constants.MUSIC_ENABLED);
		h.tap("optionsSoundNo");
		// tapping the already chosen half of a pair keeps it chosen
		h.tap("optionsSoundNo");
		assertTrue(checked("optionsSoundNo") && !checked("optionsSoundYes"));
		assertFalse(prefs().getBoolean("sound_enabled", true));
		assertFalse(Constants.SOUND_ENABLED);
		h.tap("optionsAccelerometer");
		assertFalse(checked("optionsTouchControl"));
		assertTrue(prefs().getBoolean("accelerometerEnabled", false));
		// Advanced is on by default, so one tap turns it off and stores false.
		h.tap("optionsAdvanced");
		assertFalse(prefs().getBoolean("advanced", true));

		h.tap("optionsBackButton");
		assertTrue(h.current() instanceof MenuActivity);
		h.tap("menuOptionsButton");
		assertTrue(checked("optionsMusicNo") && checked("optionsSoundNo") && checked("optionsAccelerometer"));
		assertFalse(checked("optionsMusicYes") || checked("optionsTouchControl") || checked("optionsAdvanced"));
		h.tap("optionsMusicYes");
		h.tap("optionsSoundYes");
		h.tap("optionsTouchControl");
		assertTrue(prefs().getBoolean("music_enabled", false) && prefs().getBoolean("sound_enabled", false));
		assertTrue(Constants.MUSIC_ENABLED && Constants.SOUND_ENABLED);
		assertFalse(checked("optionsAccelerometer") || prefs().getBoolean("accelerometerEnabled", true));
		h.back();
		assertTrue(h.current() instanceof MenuActivity);
	}

	@Test
	public void tiltIsOffAndDisabledWithoutAnAccelerometer() throws Exception {
		// With no accelerometer added, a saved true is overwritten with false when the options
		// screen opens, and the tilt toggle is disabled.
		prefs().edit().putBoolean("accelerometerEnabled", true).commit();
		h = new Host(null);
		h.tap("menuOptionsButton");
		assertFalse(h.find("optionsAccelerometer").isEnabled());
		assertFalse(prefs().getBoolean("accelerometerEnabled", true));
	}
}
