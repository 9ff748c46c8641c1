// Stand-in for Smaato's SDK (ad service, plain): a banner that gets an ad when both its publisher id and ad space id are set.
package com.smaato.SOMA;

import android.content.Context;

import standin.ads.NamedAdView;

public class SOMABanner extends NamedAdView {

	public interface AdListener {
		void onReceiveAd(SOMABanner banner);
		void onFailedToReceiveAd(SOMABanner banner);
	}

	private String publisherId, adSpaceId;
	private AdListener listener;

	public SOMABanner(Context context) {
		super(context, "Smaato");
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdSpaceId(String adSpaceId) {
		this.adSpaceId = adSpaceId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void asyncLoadNewBanner() {
		request(() -> {
			if (listener != null) listener.onReceiveAd(this);
		}, () -> {
			if (listener != null) listener.onFailedToReceiveAd(this);
		}, publisherId, adSpaceId);
	}
}
