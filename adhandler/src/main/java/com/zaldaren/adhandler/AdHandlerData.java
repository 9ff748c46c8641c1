package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

/**
 * All state here is static, so it is shared by every Activity in the process.
 */
public class AdHandlerData {
		
	public static final int INTER_AD_FAILED = 0;		// ad received has failed
	public static final int INTER_AD_RECEIVED = 1;		// ad received
	public static final int CONFIG_READY = 2;			// configuration file has been downloaded, initialization is complete
	public static final int AD_REQUESTED = 3;			// ad request has started
	
	public static AdHandlerManager admanager = null;
	
	private static Handler adHandler;					// send messages to main thread pass user data
	private static String userAgent;					// userAgent string to be used with http request
	private static int bgColor;							// bg user color preference, default transparent
	private static int textColor = Color.BLUE;			// fg user color preference, default BLUE
	
	private static volatile boolean isConfigReady = false;		// zaldaren xml config file is downloaded
	private static volatile boolean isFullscreenAdReady = false;	// interstitial ad has been fetched and is ready to be shown	
	private static Looper prepareLooper;				// looper of the latest interstitial preparation thread
	
	private static boolean showBelmetixRegistration = true;	// whether belmetix registration dialog will be displayed first

	/**
	 * Shared by the config fetch, its 20-second retries and the info post. A delay of 0 means a
	 * task runs as soon as a thread is free.
	 */
	private static final ScheduledExecutorService scheduler =
		     Executors.newScheduledThreadPool(10);
	
	public static AdHandlerAdapter interstitialAdapter = null; // interstitial ad handler
	private static ConnectivityManager cm;				// Connectivity Manager to detect network availability
	private static GSSDK greystripeSDK;					// greystripe sdk initialized at the beginning
	
	/*
	 * Fetch config file. Initialize GreyStripe SDK, if configured.
	 */
	public static void fetchConfig(Context context, String app_shortname) {
		
		// The context must be an Activity, or the cast throws.
		Activity activity = (Activity)context;
		// Setup connectivity manager
		cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		isConfigReady = false;
		
		try {
			// The WebView exists only to read its default user agent. If this fails, userAgent
			// keeps its previous value.
			WebView dummyWv = new WebView(context);
			WebSettings ws = dummyWv.getSettings(); 
			userAgent = ws.getUserAgentString();
		}catch(Exception e){
			Log.e("main", "Cannot get/set user agent", e);
		}
		
		// schedule task to be run in the future
		scheduler.schedule(new DataInitRunnable(activity, app_shortname), 0, TimeUnit.SECONDS);
	}

	/*
	 * Send Zaldaren info about this app.
	 */
	public static void sendZaldarenInfo(Context context) {

		// Setup location provider
		LocationUtil.init((Activity)context);
		
		// schedule runnable to post info to zaldaren server
		scheduler.schedule(new InfoPostRunnable(context), 0, TimeUnit.SECONDS);
	}
	
	// Fetches the Zaldaren config and finishes initialization
	private static class DataInitRunnable implements Runnable {

		private String shortName;
		private WeakReference<Activity> activityReference;
		
		public DataInitRunnable(Activity activity, String shortName) {
			activityReference = new WeakReference<Activity>(activity);
			this.shortName = shortName;
		}
		
		/**
		 * Retries every 20 seconds until the config yields an Extra. If the Activity has been
		 * collected, it stops silently and isConfigReady stays false.
		 */
		public void run() {

			// Cleared during the fetch so that prepareInterstitialAd keeps waiting.
			isConfigReady = false;
			Activity activity = activityReference.get();
			
			if (activity != null) {
			
				// The manager is built only once; later runs and retries reuse it.
				if (admanager == null) {
				
					admanager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()), shortName, getBannerWidth(activity), getBannerHeight(activity), getAppVersion(activity));
					admanager.setUserAgent(userAgent);
					admanager.setName(shortName);
					admanager.setVersion(AdHandlerData.getAppVersion(activity)); 
				}
				
				admanager.fetchConfig();	// get config xml into memory
			
				Extra extra = admanager.getExtra();		// get params from xml
				
				if (extra == null) {
					
					// no config yet, try again later
					scheduler.schedule(this, 20, TimeUnit.SECONDS);			// schedule checker in future
				
				} else {

					// Applied again because the manager may predate the latest user agent read in
					// fetchConfig.
					admanager.setUserAgent(userAgent);
					
					// 109 is the Greystripe network id
					Adnetwork gsdk = admanager.getNetworkById(109);
					// Banner networks are checked first, then interstitial networks.
					if (gsdk == null) gsdk = admanager.getInterNetworkById(109);
					
					if (gsdk != null) {
						// initialize grey stripe when app starts
						// after this we call greySripeSDK.displayAd()
						greystripeSDK = GSSDK.initialize(activity.getApplicationContext(), gsdk.param1);
					}
					
					// Set only after Greystripe is initialised, so waiting threads see finished
					// state.
					isConfigReady = true;
					
					// send a message that init is complete
					if (adHandler != null) adHandler.sendEmptyMessage(CONFIG_READY);
				}
			}
		}
	}
	
	/**
	 * Each call starts a new thread. It polls every second until the config is ready, then gives
	 * the adapters a Looper for their handlers. The thread stays in Looper.loop after preparing,
	 * until a later preparation quits its Looper.
	 */
	public static void prepareInterstitialAd(Activity act) {
		
		final WeakReference<Activity> activity = new WeakReference<Activity>(act);
		
		// create thread
		Thread prepThread = new Thread() {
			
			public void run() {
			
				// Reset so isInterstititialReady reports false until this preparation returns.
				isFullscreenAdReady = false;
			
				// wait for config.xml
				while (!isConfigReady) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						Log.e("main", "Prepare Thread unable to sleep", e);
					}
				}
				
				Looper.prepare();	// initialization for thread
				synchronized (AdHandlerData.class) {
					// The earlier preparation's adapter is replaced below, so its thread ends.
					if (prepareLooper != null) prepareLooper.quit();
					prepareLooper = Looper.myLooper();
				}
				
				admanager.resetInterstitialRollover();
				Adnetwork inet= admanager.getInterstitialRollover();
				admanager.prepareInterstitialAd(activity, inet, adHandler);
				
				isFullscreenAdReady = true;
				
				Looper.loop();
			}
		};
			
		prepThread.start();
	}
	
	public static boolean showGreystripe(Activity activity) {
		if (greystripeSDK == null) return false;
		return greystripeSDK.displayAd(activity);
	}
	
	public static boolean isInterstititialReady() {
		return isFullscreenAdReady;
	}
	
	public static void showInterstitialAd() {

		if (admanager != null) {
			
			// Needs both an adapter set elsewhere and fullscreenAd enabled in the config.
			if (interstitialAdapter != null && admanager.extra.fullscreenAd) {
				interstitialAdapter.showInterstitialAd();
			}
			
		} else {
			Log.e("main", "AD MANAGER is not ready. Need to call AdHandlerData.fetchConfig() " +
					"and AdHandlerData.prepareInterstitial() " +
					"before making call to AdHandlerData.showInterstitial()");
		}
	}
	
	public static Handler getAdHandler() {
		return adHandler;
	}

	/* 
	 * Banner width: the smaller of the screen's width and height
	 */
	public static int getBannerWidth(Activity activity) {
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sizeWidth = dm.widthPixels;
		int sizeHeight = dm.heightPixels;
		// Example: 480x800 in portrait and 800x480 in landscape both give 480, so orientation does
		// not change the banner width.
		if (sizeWidth > sizeHeight) sizeWidth = sizeHeight; // make size equal to minimum of width and height

		return sizeWidth;
	}
	
	/* 
	 * Banner height, chosen from the smaller of the screen's width and height
	 */
	public static int getBannerHeight(Activity activity) {
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sizeWidth = dm.widthPixels;
		int sizeHeight = dm.heightPixels;
		if (sizeWidth > sizeHeight) sizeWidth = sizeHeight; // make size equal to minimum of width and height

		int adHeight = 0;
		// The bounds are strict: a shorter side of 240 gives 33, 320 gives 50, and 480 gives 75.
		if (sizeWidth < 320) adHeight = 33;
		else if (sizeWidth < 480) adHeight = 50;
		else adHeight = 75;
		
		return adHeight;
	}
	
	
	/*
	 * Get app version number
	 */
	public static String getAppVersion(Context context) {
	
		String appVersion = "";
		PackageInfo appPackage = null;
		
		try {
			appPackage = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {}
		
		// A null versionName becomes the string "null". A package that cannot be found gives "".
		if (appPackage != null) appVersion = appPackage.versionName + "";
		
		return appVersion;
	}
	
	public static void setBelmetixRegistrationFirst(boolean val) {
		showBelmetixRegistration = val;
	}
	
	public static boolean isBelmetixRegistrationFirst() {
		return showBelmetixRegistration;
	}
	
	public static boolean isBelmetixRegistered() {
		
		boolean isRegistered = false;
		try {
			// getInstance throws IllegalStateException before Belmetix is created; that case
			// counts as not registered.
			IAdManager belmetixManager = AdManager.getInstance();
			isRegistered = belmetixManager.hasValidRegistrationData();
		} catch (IllegalStateException e) {
			Log.e("main", "Belmetix instance is not created yet.", e); 
		}
		
		return isRegistered;
	}
	
	public static void setListener(Handler hand) {
		adHandler = hand;
	}
	
	/*
	 * Pass user color preferences to other classes that need it
	 */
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
	
	public static boolean isNetworkAvailable(Activity act) {
		
		if (cm == null) {
			// The manager is cached from whichever Activity asks first.
			cm = (ConnectivityManager)act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
        		cm.getActiveNetworkInfo().isConnected();
     }
	
	// Posts app info to the Zaldaren server
	private static class InfoPostRunnable implements Runnable {

		private WeakReference<Context> activityReference;

		public InfoPostRunnable(Context activity) {
			activityReference = new WeakReference<Context>(activity);
		}

		public void run() {
			// If the context has been collected, null is passed on.
			AdHandlerUtils.sendZaldarenInfo(activityReference.get());
		}
		
	}
}
