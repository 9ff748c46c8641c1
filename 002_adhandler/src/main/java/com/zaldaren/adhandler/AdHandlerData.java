package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.greystripe.android.sdk.GSSDK;
import com.belmetix.mobile.sdk.AdManager;
import com.belmetix.mobile.sdk.IAdManager;
import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;
import com.zaldaren.adhandler.util.AdHandlerUtils;
import com.zaldaren.adhandler.util.LocationUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdHandlerData {

	public static final int INTER_AD_FAILED = 0;
	public static final int INTER_AD_RECEIVED = 1;
	public static final int CONFIG_READY = 2;
	public static final int AD_REQUESTED = 3;
	
	private static int bgColor;
	private static int textColor = 0xff0000ff;
	private static boolean isConfigReady = false;
	private static boolean isFullscreenAdReady = false;
	private static Handler adHandler;
	private static ConnectivityManager cm;
	private static GSSDK greystripeSDK;
	private static String userAgent;
	private static boolean showBelmetixRegistration = true;

	public static AdHandlerManager admanager = null;
	public static AdHandlerAdapter interstitialAdapter = null;
	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

	public static void fetchConfig(Context ctx, String name) {
		WeakReference<Activity> activity = new WeakReference<Activity>((Activity) ctx);
		String mName = name;
		// ctx must be an Activity or the cast above throws ClassCastException. The service is
		// cached for isNetworkAvailable.
		cm = (ConnectivityManager) activity.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		isConfigReady = false;
		
		try {
			// The user agent is read here, before scheduling, so userAgent is set before
			// DataInitRunnable passes it to the manager.
			WebView wv = new WebView(ctx);
			WebSettings ws = wv.getSettings();
			userAgent = ws.getUserAgentString();
			wv = null;
		} catch (Exception e) {
			Log.e("main", "Cannot get/set user agent", e);
		}
		
		scheduler.schedule(new DataInitRunnable(activity.get(), name), 0, TimeUnit.SECONDS);
	}
	
	public static void sendZaldarenInfo(Context ctx) {
		WeakReference<Activity> activity = new WeakReference<Activity>((Activity) ctx);
		LocationUtil.init(activity.get());
		scheduler.schedule(new InfoPostRunnable(ctx), 0, TimeUnit.SECONDS);
	}
	
	public static String getAppVersion(Context context){
		PackageInfo pInfo = null;
		String version = "";

		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			pInfo = null;
		}
		
		if (pInfo != null) {
			// Appending "" turns a null versionName into the text "null".
			version = pInfo.versionName + "";
		}
		
		return version;
	}

	private static class DataInitRunnable implements Runnable {
		private WeakReference<Activity> activityReference;
		private String shortName;
		
		public DataInitRunnable(Activity activityReference, String shortName) {
			this.activityReference = new WeakReference<Activity>(activityReference);
			this.shortName = shortName;
		}
		
		public void run() {
			isConfigReady = false;
			Activity activity = activityReference.get();
			if (activity == null) {
				return;
			}
			
			// The manager is created once and reused by later fetchConfig calls and retries.
			if (admanager == null) {
				admanager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()), shortName, getBannerWidth(activity), getBannerHeight(activity), getAppVersion(activity));
				admanager.setUserAgent(userAgent);
				admanager.setName(shortName);
				admanager.setVersion(getAppVersion(activity));
			}
			
			admanager.fetchConfig();
			Extra extra = admanager.getExtra();
			
			if (extra == null) {
				// Reschedules this same instance every 20 seconds until an Extra arrives. The
				// activity is held weakly, so the retries end once it is collected.
				scheduler.schedule(this, 20, TimeUnit.SECONDS);
			} else {
				admanager.setUserAgent(userAgent);
				// Network id 109 is looked up among banner networks first, then interstitial ones,
				// and its param1 initializes the SDK.
				Adnetwork greystripe = admanager.getNetworkById(109);
				if (greystripe == null) {
					greystripe = admanager.getInterNetworkById(109);
				}
				
				if (greystripe != null) {
					greystripeSDK = GSSDK.initialize(activity.getApplicationContext(), greystripe.param1);
				}
				// Set before the message is sent, so a listener handling CONFIG_READY already sees
				// the config as ready.
				isConfigReady = true;
				if (adHandler != null) {
					adHandler.sendEmptyMessage(CONFIG_READY);
				}
			}
		}
		
	}
	private static class InfoPostRunnable implements Runnable {
		private WeakReference<Context> activityReference;
		
		public InfoPostRunnable(Context activityReference) {
			this.activityReference = new WeakReference<Context>(activityReference);
		}
		
		public void run() {
			AdHandlerUtils.sendZaldarenInfo(activityReference.get());
		}
	}
	
	public static void prepareInterstitialAd(Activity act) {
		final WeakReference<Activity> activity = new WeakReference<Activity>(act);
		Thread thread = new Thread() {
			public void run() {
				isFullscreenAdReady = false;
				// Polls once a second and does not return until DataInitRunnable marks the config
				// ready.
				while (!isConfigReady) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e("main", "Prepare Thread unable to sleep", e);
					}
				}
				// The thread gets its own Looper and ends in Looper.loop(), so it keeps processing
				// messages after preparing the ad.
				Looper.prepare();
					
				admanager.resetInterstitialRollover();
				Adnetwork network = admanager.getInterstitialRollover();
				admanager.prepareInterstitialAd(activity, network, adHandler);
				// Becomes true as soon as preparation returns, not when an ad has been received.
				isFullscreenAdReady = true;
				Looper.loop();
			}
		};
		thread.start();
	}
	
	public static boolean showGreystripe(Activity activity) {
		if (greystripeSDK == null) {
			return false;
		}
		return greystripeSDK.displayAd(activity);
	}
	
	public static boolean isInterstititialReady() {
		return isFullscreenAdReady;
	}
	public static void showInterstitialAd() {
		if (admanager == null) {
			Log.e("main", "AD MANAGER is not ready. Need to call AdHandlerData.fetchConfig() and AdHandlerData.prepareInterstitial() before making call to AdHandlerData.showInterstitial()");
		} else if (interstitialAdapter != null && admanager.extra.fullscreenAd == true) {
			interstitialAdapter.showInterstitialAd();
		}
	}
	
	public static Handler getAdHandler() {
		return adHandler;
	}

	/**
	 * Returns the shorter screen side in pixels, so the value does not change with orientation;
	 * 480x800 gives 480.
	 */
	public static int getBannerWidth(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();		
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int size = width > height?height:width;
		return size;
	}
	
	public static int getBannerHeight(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();		
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int size = width > height?height:width;
		
        // Buckets on the shorter side: below 320 gives 33, 320 to 479 gives 50, 480 and up gives
        // 75. For 480x800 the result is 75.
        int bannerHeight;
        if (size < 320) {
        	bannerHeight = 33;
		} else if (size < 480) {
			bannerHeight = 50;
		} else {
			bannerHeight = 75;
		} 
        return bannerHeight;
	}
	
	public static void setBelmetixRegistrationFirst(boolean show) {
		showBelmetixRegistration = show;
	}
	
	public static boolean isBelmetixRegistrationFirst() {
		return showBelmetixRegistration;
	}
	
	public static boolean isBelmetixRegistered() {
		try {
			// An IllegalStateException from getInstance is treated as not registered.
			IAdManager belmetixManager = AdManager.getInstance();
			return belmetixManager.hasValidRegistrationData();
		} catch (IllegalStateException e) {
			Log.e("main", "Belmetix instance is not created yet.", e);
		}
		return false;
	}
	
	public static void setListener(Handler handler) {
		adHandler = handler;
	}
	
	public static void setBackgroundColor(int color) {
		bgColor = color;
	}
	
	public static void setTextColor(int color) {
		textColor = color;
	}
	public static int getBackgroundColor() {
		return bgColor;
	}
	
	public static int getTextColor() {
		return textColor;
	}
	
	public static boolean isNetworkAvailable(Activity activity) {
		if (cm == null) {
			cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		// Counts as offline when there is no active network, or it is not both available and
		// connected.
		if (cm.getActiveNetworkInfo() == null ||
		    !cm.getActiveNetworkInfo().isAvailable() ||
		    !cm.getActiveNetworkInfo().isConnected()) {
			return false;
		}
		
		return true;
	}
}
