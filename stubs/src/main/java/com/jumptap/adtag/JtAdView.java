// Stand-in for Jumptap's SDK (ad service, plain): a view that requests its ad once built; an ad arrives when the publisher, site and spot ids are all set.
package com.jumptap.adtag;

import android.content.Context;

import com.jumptap.adtag.utils.JtException;

import standin.ads.NamedAdView;

public class JtAdView extends NamedAdView {
	private JtAdViewListener listener;

	/**
	 * The request is answered on the main thread, after the caller has set its listener.
	 */
	public JtAdView(Context context, JtAdWidgetSettings settings) throws JtException {
		super(context, "Jumptap");
		request(() -> {
			if (listener != null) listener.onNewAd(this, 0, null);
		}, () -> {
			if (listener != null) listener.onNoAdFound(this, 0);
		}, settings.publisherId, settings.siteId, settings.spotId);
	}

	public void setAdViewListener(JtAdViewListener listener) {
		this.listener = listener;
	}
}
