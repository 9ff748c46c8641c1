// Stand-in for AdMob's SDK (ad service, plain): a banner that requests its ad once built, with AdManager's publisher id.
package com.admob.android.ads;

import android.content.Context;

import standin.ads.NamedAdView;

public class AdView extends NamedAdView {
	private AdListener listener;
	private int requestInterval;
	private String keywords;

	/**
	 * The request is answered on the main thread, after the caller has set its listener.
	 */
	public AdView(Context context) {
		super(context, "AdMob");
		request(() -> {
			if (listener != null) listener.onReceiveAd(this);
		}, () -> {
			if (listener != null) listener.onFailedToReceiveAd(this);
		}, AdManager.publisherId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setPrimaryTextColor(int color) {
		label.setTextColor(color);
	}
}
