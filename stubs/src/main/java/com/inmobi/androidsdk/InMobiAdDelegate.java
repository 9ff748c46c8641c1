// Stand-in for InMobi's SDK (ad service, plain): the delegate that gives a request its settings and hears its result.
package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

public interface InMobiAdDelegate {
	void adRequestCompleted(InMobiAdView adView);
	void adRequestFailed(InMobiAdView adView);
	String siteId();
	boolean isLocationInquiryAllowed();
	boolean testMode();
	boolean isPublisherProvidingLocation();
	Location currentLocation();
	String postalCode();
	String areaCode();
	Date dateOfBirth();
	GenderType gender();
	String keywords();
	String searchString();
	int income();
	EducationType education();
	EthnicityType ethnicity();
	int age();
	String interests();
}
