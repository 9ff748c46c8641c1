/*
 * Requests a Mobgold banner for the layout's activity and routes the SDK callbacks into the shared
 * base helpers, so success resets rollover and schedules rotation while failure passes the slot to
 * the next network.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.util.Log;

import com.android.sdk.mobgold.MobRequest;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * Mobgold banner adapter. The app key comes from param1.
 */
public class MobgoldAdapter extends AdHandlerAdapter implements MobRequest.MobListener {

	/**
	 * Only the banner form exists, matching the interstitial lookup, which has no case for id 110.
	 */
	public MobgoldAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	@Override
	public void handle() {
		Activity activity = activityReference.get();

		// If the activity has been collected, no request is sent and the layout hears nothing from
		// this adapter.
		if(activity != null) {
			MobRequest request = new MobRequest(activity);
			request.setAppKey(network.param1);
			request.setListener(this);
			request.request();
		}
	}

	@Override
	public void prepareInterstitialAd() {
		// Mobgold has no interstitial path; both interstitial methods do nothing.
		return;
	}

	@Override
	public void showInterstitialAd() {

	}

	// MobListener interface methods
	@Override
	public void onReceiveAd(MobRequest adView) {
		Log.d("main", "Mobgold success");
		// The MobRequest itself is the view posted to the layout.
		bannerReceived(adView);
	}

	@Override
	public void onFailedToReceiveAd(MobRequest adView) {
		Log.d("main", "Mobgold failure");
		bannerFailed();
	}
}
