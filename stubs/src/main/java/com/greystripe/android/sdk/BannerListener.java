// Stand-in for Greystripe's SDK (ad service, plain): the banner's callbacks.
package com.greystripe.android.sdk;

public interface BannerListener {
	void onReceivedAd(BannerView view);
	void onFailedToReceiveAd(BannerView view);
}
