// Stand-in for Belmetix's SDK (ad service, plain): what the SDK's manager offers: the user's registration data, the app's info and the SDK's two screens.
package com.belmetix.mobile.sdk;

import com.belmetix.mobile.models.AppInfo;

import java.util.Iterator;

public interface IAdManager {
	boolean hasValidRegistrationData();
	Iterator<String> getRegistrationKeysIterator();
	String getRegistrationData(String key);
	void setRegistrationData(String key, String value);
	AppInfo getAppInfo();
	void startRegistrationActivity();
	void startMultiOfferActivity();
}
