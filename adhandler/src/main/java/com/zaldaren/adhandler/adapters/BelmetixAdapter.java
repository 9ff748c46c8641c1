package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.belmetix.mobile.sdk.AdManager;
import com.belmetix.mobile.sdk.BannerAdView;
import com.belmetix.mobile.sdk.IAdManager;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * Belmetix adapter. The config gives Belmetix no key; the SDK is created on first use. While
 * registration comes first and the user has not registered, Belmetix shows no banner and its
 * interstitial is the registration form; otherwise the banner and the offers.
 */
public class BelmetixAdapter extends AdHandlerAdapter implements BannerAdView.Listener {
	private IAdManager manager;

	public BelmetixAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	public BelmetixAdapter(Activity a, Adnetwork n, Handler h) {
		super(a, n, h);
	}

	private boolean isRegistrationDue() {
		return AdHandlerData.isBelmetixRegistrationFirst() && !AdHandlerData.isBelmetixRegistered();
	}

	@Override
	public void handle() {
		Activity activity = activityReference.get();

		if(activity != null) {
			manager = AdManager.createInstance(activity.getApplication());
			if(isRegistrationDue()) {
				bannerFailed();
				return;
			}

			BannerAdView adView = new BannerAdView(activity, manager);
			adView.setListener(this);
			adView.loadAd();
		}
	}

	@Override
	public void prepareInterstitialAd() {
		Activity activity = activityReference.get();

		if(AdHandlerData.admanager != null && activity != null) {
			// The SDK's screens need no download, so the interstitial is ready once the SDK
			// exists.
			manager = AdManager.createInstance(activity.getApplication());
			AdHandlerData.admanager.resetInterstitialRollover();

			if (handler != null){
				handler.sendEmptyMessage(AdHandlerData.INTER_AD_RECEIVED);
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		// Does nothing until prepareInterstitialAd has created the SDK.
		if(manager != null) {
			if(isRegistrationDue()) {
				manager.startRegistrationActivity();
			} else {
				manager.startMultiOfferActivity();
			}
		}
	}

	// BannerAdView.Listener interface methods
	@Override
	public void onBannerReceived(BannerAdView adView) {
		Log.d("main", "Belmetix success");
		bannerReceived(adView);
	}

	@Override
	public void onBannerFailed(BannerAdView adView) {
		Log.d("main", "Belmetix failure");
		bannerFailed();
	}
}
