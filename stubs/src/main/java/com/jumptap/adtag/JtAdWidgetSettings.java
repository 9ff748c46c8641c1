// Stand-in for Jumptap's SDK (ad service, plain): the ids a JtAdView requests its ad with.
package com.jumptap.adtag;

public class JtAdWidgetSettings {
	String publisherId, siteId, spotId;

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
}
