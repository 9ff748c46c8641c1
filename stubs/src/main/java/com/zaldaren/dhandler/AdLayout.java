// Stand-in for Zaldaren's house ads SDK (ad service, plain): a banner whose loadAd() gets an ad when the app id is set.
package com.zaldaren.dhandler;

import android.content.Context;

import standin.ads.NamedAdView;

public class AdLayout extends NamedAdView {

	public interface AdListener {
		void onAdLoaded(AdLayout ad);
		void onAdFailed(AdLayout ad);
	}

	private String appId;
	private AdListener listener;

	public AdLayout(Context context) {
		super(context, "Zaldaren");
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		request(() -> {
			if (listener != null) listener.onAdLoaded(this);
		}, () -> {
			if (listener != null) listener.onAdFailed(this);
		}, appId);
	}
}
