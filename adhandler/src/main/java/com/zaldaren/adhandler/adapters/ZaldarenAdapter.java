package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.util.Log;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.dhandler.AdLayout;

/**
 * Zaldaren house ads adapter. The app id comes from param1.
 */
public class ZaldarenAdapter extends AdHandlerAdapter implements AdLayout.AdListener {

	public ZaldarenAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	@Override
	public void handle() {
		Activity activity = activityReference.get();

		if(activity != null) {
			AdLayout ad = new AdLayout(activity);
			ad.setAppId(network.param1);
			ad.setAdListener(this);
			ad.loadAd();
		}
	}

	@Override
	public void prepareInterstitialAd() {
		// House ads have no interstitial path; both interstitial methods do nothing.
		return;
	}

	@Override
	public void showInterstitialAd() {

	}

	// AdListener interface methods
	@Override
	public void onAdLoaded(AdLayout ad) {
		Log.d("main", "Zaldaren success");
		bannerReceived(ad);
	}

	@Override
	public void onAdFailed(AdLayout ad) {
		Log.d("main", "Zaldaren failure");
		bannerFailed();
	}
}
