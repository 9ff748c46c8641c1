/*
 * Reports the app's label and version, plus the device's latitude and longitude when LocationUtil
 * holds a location, to the ad server as a UTF-8 URL-encoded form POST on /info.php.
 */
package com.zaldaren.adhandler.util;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AdHandlerUtils {

	/**
	 * Posts the app's name, version and, when LocationUtil knows it, the location to the ad
	 * server's /info.php. Runs on a background thread; a null context (collected) sends nothing.
	 * Network errors are only logged.
	 */
	public static void sendZaldarenInfo(Context context) {
		if (context == null) {
			return;
		}

		// Always holds name and version; latitude and longitude are added as a pair or not at all.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString()));
		params.add(new BasicNameValuePair("version", AdHandlerData.getAppVersion(context)));
		// This reads the cached value only, so no location is sent unless LocationUtil.init found
		// one earlier; without a location permission it stays null.
		Location location = LocationUtil.getLocation();
		if (location != null) {
			params.add(new BasicNameValuePair("latitude", Double.toString(location.getLatitude())));
			params.add(new BasicNameValuePair("longitude", Double.toString(location.getLongitude())));
		}

		try {
			HttpPost httpPost = new HttpPost(AdHandlerManager.getServerAddress() + "/info.php");
			// The UTF-8 charset lets app labels with non-ASCII characters be percent-encoded as
			// UTF-8 bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The call blocks the calling thread until the server answers or an IOException ends
			// it.
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// The reply body is not used; consuming it reads it to the end so the connection's
			// resources are released.
			EntityUtils.consume(response.getEntity());
		} catch (IOException e) {
			Log.e("main", "Caught IOException in sendZaldarenInfo()", e);
		}
	}
}
