// Stand-in for InMobi's SDK (ad service, plain): a banner whose request takes the site id from its delegate.
package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;

import com.inmobi.androidsdk.InMobiAdDelegate;

import standin.ads.NamedAdView;

public class InMobiAdView extends NamedAdView {
	private InMobiAdDelegate delegate;

	private InMobiAdView(Activity activity, InMobiAdDelegate delegate) {
		super(activity, "InMobi");
		this.delegate = delegate;
	}

	public static InMobiAdView requestAdUnitWithDelegate(Context context, InMobiAdDelegate delegate, Activity activity, int adUnit) {
		return new InMobiAdView(activity, delegate);
	}

	public void loadNewAd() {
		request(() -> {
			if (delegate != null) delegate.adRequestCompleted(this);
		}, () -> {
			if (delegate != null) delegate.adRequestFailed(this);
		}, delegate.siteId());
	}

	/** The delegate hears nothing more. */
	public void stopReceivingNotifications() {
		delegate = null;
	}
}
