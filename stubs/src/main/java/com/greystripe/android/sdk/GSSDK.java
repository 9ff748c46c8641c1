// Stand-in for Greystripe's SDK (ad service, plain): initialize() keeps the app id that banners and fullscreen ads are requested with; displayAd() counts the ads shown and prints a line for each.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;

public class GSSDK {
	/** How many fullscreen ads were shown (tests read and reset it). */
	public static volatile int displayedCount;

	private static volatile GSSDK sharedInstance;
	private final String appId;

	private GSSDK(String appId) {
		this.appId = appId;
	}

	public static GSSDK initialize(Context context, String appId) {
		sharedInstance = new GSSDK(appId);
		return sharedInstance;
	}

	/** The app id given to initialize(), or null before it. */
	static String appId() {
		GSSDK sdk = sharedInstance;
		return sdk == null ? null : sdk.appId;
	}

	/**
	 * Shows a fullscreen ad and returns true when the app id is set; false otherwise.
	 */
	public boolean displayAd(Activity activity) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		displayedCount++;
		System.out.println("interstitial shown: Greystripe");
		return true;
	}
}
