package com.zaldaren.adhandler.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Keeps the device's last known location for the app info post.
 */
public class LocationUtil {

	private static volatile Location location;

	/**
	 * Reads the newest last known location of the enabled providers. Without a location
	 * permission, or with no fix yet, the location stays unknown (null).
	 */
	public static void init(Activity activity) {
		location = null;
		if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (newest == null || l.getTime() > newest.getTime())) {
				newest = l;
			}
		}
		location = newest;
	}

	public static Location getLocation() {
		return location;
	}
}
