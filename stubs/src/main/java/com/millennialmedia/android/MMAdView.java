// Stand-in for Millennial Media's SDK (ad service, plain): a banner whose callForAd() gets an ad when the apid is set.
package com.millennialmedia.android;

import android.app.Activity;

import java.util.Hashtable;

import standin.ads.NamedAdView;

public class MMAdView extends NamedAdView {

	public interface MMAdListener {
		void MMAdReturned(MMAdView adview);
		void MMAdFailed(MMAdView adview);
		void MMAdClickedToNewBrowser(MMAdView adview);
		void MMAdClickedToOverlay(MMAdView adview);
		void MMAdOverlayLaunched(MMAdView adview);
	}

	private final String apid;
	private MMAdListener listener;

	public MMAdView(Activity activity, String apid, String adType, int refreshDelay, boolean testMode, Hashtable<String, String> metaValues) {
		super(activity, "Millennial Media");
		this.apid = apid;
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void callForAd() {
		request(() -> {
			if (listener != null) listener.MMAdReturned(this);
		}, () -> {
			if (listener != null) listener.MMAdFailed(this);
		}, apid);
	}
}
