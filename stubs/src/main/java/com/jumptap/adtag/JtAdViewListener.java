// Stand-in for Jumptap's SDK (ad service, plain): the view's callbacks.
package com.jumptap.adtag;

public interface JtAdViewListener {
	void onNewAd(JtAdView view, int widgetId, String adContent);
	void onNoAdFound(JtAdView view, int widgetId);
	void onAdError(JtAdView view, int widgetId, int errorCode);
	void onFocusChange(JtAdView view, int widgetId, boolean hasFocus);
	void onInterstitialDismissed(JtAdView view, int widgetId);
}
