package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.util.Log;

import com.smaato.SOMA.SOMABanner;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * Smaato banner adapter. The publisher id comes from param1, the ad space id from param2.
 */
public class SmaatoAdapter extends AdHandlerAdapter implements SOMABanner.AdListener {

	public SmaatoAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	@Override
	public void handle() {
		Activity activity = activityReference.get();

		if(activity != null) {
			SOMABanner banner = new SOMABanner(activity);
			banner.setPublisherId(network.param1);
			banner.setAdSpaceId(network.param2);
			banner.setAdListener(this);
			banner.asyncLoadNewBanner();
		}
	}

	@Override
	public void prepareInterstitialAd() {
		// Smaato has no interstitial path; both interstitial methods do nothing.
		return;
	}

	@Override
	public void showInterstitialAd() {

	}

	// AdListener interface methods
	@Override
	public void onReceiveAd(SOMABanner banner) {
		Log.d("main", "Smaato success");
		bannerReceived(banner);
	}

	@Override
	public void onFailedToReceiveAd(SOMABanner banner) {
		Log.d("main", "Smaato failure");
		bannerFailed();
	}
}
