// Stand-in for Greystripe's SDK (ad service, plain): a banner requested with the app id GSSDK was initialized with.
package com.greystripe.android.sdk;

import android.content.Context;

import standin.ads.NamedAdView;

public class BannerView extends NamedAdView {
	private BannerListener listener;

	public BannerView(Context context) {
		super(context, "Greystripe");
	}

	/** Sets the one listener; null detaches it. */
	public void addListener(BannerListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		request(() -> {
			if (listener != null) listener.onReceivedAd(this);
		}, () -> {
			if (listener != null) listener.onFailedToReceiveAd(this);
		}, GSSDK.appId());
	}
}
