// Stand-in for AdMob's SDK (ad service, plain): keeps the publisher ids that decide whether a request gets an ad.
package com.admob.android.ads;

public class AdManager {
	static volatile String publisherId;
	static volatile String interstitialPublisherId;
	private static String[] testDevices;
	private static boolean allowUseOfLocation;

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public static void setInterstitialPublisherId(String id) {
		interstitialPublisherId = id;
	}

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}

	public static void setAllowUseOfLocation(boolean allow) {
		allowUseOfLocation = allow;
	}
}
