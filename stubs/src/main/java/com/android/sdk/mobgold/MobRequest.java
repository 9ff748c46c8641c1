// Stand-in for Mobgold's SDK (ad service, plain): a banner whose request() gets an ad when the app key is set.
package com.android.sdk.mobgold;

import android.content.Context;

import standin.ads.NamedAdView;

public class MobRequest extends NamedAdView {

	public interface MobListener {
		void onReceiveAd(MobRequest adView);
		void onFailedToReceiveAd(MobRequest adView);
	}

	private String appKey;
	private MobListener listener;

	public MobRequest(Context context) {
		super(context, "Mobgold");
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setListener(MobListener listener) {
		this.listener = listener;
	}

	public void request() {
		request(() -> {
			if (listener != null) listener.onReceiveAd(this);
		}, () -> {
			if (listener != null) listener.onFailedToReceiveAd(this);
		}, appKey);
	}
}
