// Stand-in for AdMob's SDK (ad service, plain): an interstitial requested with AdManager's interstitial publisher id; show() counts the showings of a received ad and prints a line for each.
package com.admob.android.ads;

import android.app.Activity;
import android.content.Context;

import standin.ads.NamedAdView;

public class InterstitialAd {
	public enum Event { OTHER }

	/** How many times a received interstitial was shown (tests read and reset it). */
	public static volatile int shownCount;

	private InterstitialAdListener listener;
	private boolean received;

	public InterstitialAd(Event event, InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void requestAd(Context context) {
		NamedAdView.answer(() -> {
			received = true;
			if (listener != null) listener.onReceiveInterstitial(this);
		}, () -> {
			if (listener != null) listener.onFailedToReceiveInterstitial(this);
		}, AdManager.interstitialPublisherId);
	}

	/**
	 * Shows the ad if one was received; otherwise nothing happens.
	 */
	public void show(Activity activity) {
		if (received) {
			shownCount++;
			System.out.println("interstitial shown: AdMob");
		}
	}
}
