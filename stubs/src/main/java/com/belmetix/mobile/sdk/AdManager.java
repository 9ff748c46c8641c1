// Stand-in for Belmetix's SDK (ad service, plain): the single manager; keeps the user's registration data and the app's info (sub-source id = package name), and counts the screens shown, printing a line for each.
package com.belmetix.mobile.sdk;

import android.app.Application;

import com.belmetix.mobile.models.AppInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdManager implements IAdManager {
	/** How many times each screen was shown (tests read and reset them). */
	public static volatile int registrationShownCount, offersShownCount;

	private static AdManager instance;

	private final AppInfo appInfo;
	private final Map<String, String> registrationData = new LinkedHashMap<String, String>();

	private AdManager(Application application) {
		appInfo = new AppInfo(application.getPackageName());
	}

	/** Creates the manager on the first call; later calls return the same one. */
	public static synchronized AdManager createInstance(Application application) {
		if (instance == null) {
			instance = new AdManager(application);
		}
		return instance;
	}

	/** Throws IllegalStateException before createInstance. */
	public static synchronized AdManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("AdManager.createInstance has not been called");
		}
		return instance;
	}

	/** Valid once the user has registered at least one value, none of them empty. */
	@Override
	public synchronized boolean hasValidRegistrationData() {
		return !registrationData.isEmpty() && !registrationData.containsValue("");
	}

	/** The registration keys in the order they were first set. */
	@Override
	public synchronized Iterator<String> getRegistrationKeysIterator() {
		return new LinkedHashMap<String, String>(registrationData).keySet().iterator();
	}

	@Override
	public synchronized String getRegistrationData(String key) {
		return registrationData.get(key);
	}

	/** What the registration form stores for each field the user fills in. */
	@Override
	public synchronized void setRegistrationData(String key, String value) {
		registrationData.put(key, value);
	}

	@Override
	public AppInfo getAppInfo() {
		return appInfo;
	}

	@Override
	public void startRegistrationActivity() {
		registrationShownCount++;
		System.out.println("Belmetix registration screen opened");
	}

	@Override
	public void startMultiOfferActivity() {
		offersShownCount++;
		System.out.println("Belmetix offers screen opened");
	}
}
