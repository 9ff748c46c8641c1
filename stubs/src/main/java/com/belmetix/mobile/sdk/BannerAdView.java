// Stand-in for Belmetix's SDK (ad service, plain): a banner that gets an ad when the manager's app info has a sub-source id.
package com.belmetix.mobile.sdk;

import android.content.Context;

import standin.ads.NamedAdView;

public class BannerAdView extends NamedAdView {

	public interface Listener {
		void onBannerReceived(BannerAdView adView);
		void onBannerFailed(BannerAdView adView);
	}

	private final IAdManager manager;
	private Listener listener;

	public BannerAdView(Context context, IAdManager manager) {
		super(context, "Belmetix");
		this.manager = manager;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		request(() -> {
			if (listener != null) listener.onBannerReceived(this);
		}, () -> {
			if (listener != null) listener.onBannerFailed(this);
		}, manager.getAppInfo().getSubSourceId());
	}
}
