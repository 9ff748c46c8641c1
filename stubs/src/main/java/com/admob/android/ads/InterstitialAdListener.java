// Stand-in for AdMob's SDK (ad service, plain): the interstitial's callbacks.
package com.admob.android.ads;

public interface InterstitialAdListener {
	void onReceiveInterstitial(InterstitialAd ad);
	void onFailedToReceiveInterstitial(InterstitialAd ad);
}
