/*
 * Base type for the per-network ad adapters, plus the factories that build one from a network
 * config's numeric id. Banner adapters are built from a layout. Interstitial adapters are built
 * from an activity and a Handler that receives status messages. Each factory asks Class.forName
 * for the network's SDK class. When that class is missing, ClassNotFoundException lands in the
 * catch and the result is null. Subclasses implement the three abstract methods. They report
 * banner results through bannerReceived or bannerFailed, which drive the layout's rollover.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;

public abstract class AdHandlerAdapter {
	/**
	 * Network config; its param1 and param2 hold the network-specific keys that the parser copied
	 * for this id.
	 */
	protected Adnetwork network;
	/**
	 * Null for adapters built by the interstitial constructor, so banner code must only run on
	 * layout-built adapters and must check get() for null.
	 */
	protected final WeakReference<AdHandlerLayout> adHandlerLayoutReference;
	protected final WeakReference<Activity> activityReference;
	/**
	 * Set only by the interstitial constructor; may be null, so every send checks it first.
	 */
	protected Handler handler;
	/**
	 * Copied once from the config's extra.testMode at construction; later config changes do not
	 * reach an existing adapter.
	 */
	protected boolean test = false;

	/**
	 * The layout must be non-null and must have a non-null extra, because both are dereferenced
	 * here.
	 */
	public AdHandlerAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
		this.activityReference = new WeakReference<Activity>(adHandlerLayout.activityReference.get());

		this.network = n;
		this.test = adHandlerLayoutReference.get().extra.testMode;
	}

	/**
	 * AdHandlerData.admanager and its extra must already be set, because the test flag is read
	 * through them.
	 */
	public AdHandlerAdapter(Activity activity, Adnetwork n, Handler h) {
		this.network = n;
		this.adHandlerLayoutReference = null;
		this.activityReference = new WeakReference<Activity>(activity);
		this.handler = h;

		test = AdHandlerData.admanager.extra.testMode;
	}

	/**
	 * Banner factory. Its ids are the ones parseNetworksJson keeps. Example: id 120 without the
	 * Jumptap classes makes forName throw, and the catch returns null. Any id not listed also
	 * gives null.
	 */
	public static AdHandlerAdapter getAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		AdHandlerAdapter handlerAdapter = null;

		try {
			// n must be non-null, since its id is read without a check.
			switch (n.id) {
			case 101:
				if (Class.forName("com.admob.android.ads.AdView") != null) {
					handlerAdapter = new AdMobAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(adHandlerLayout, n);
				}
				break;
			case 103:
				if (Class.forName("com.inmobi.androidsdk.InMobiAdDelegate") != null) {
					handlerAdapter = new InmobiAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 110:
				if(Class.forName("com.android.sdk.mobgold.MobRequest") != null) {
					handlerAdapter = new MobgoldAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 105:
				if (Class.forName("com.belmetix.mobile.sdk.AdManager") != null) {
					handlerAdapter = new BelmetixAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 120:
				if (Class.forName("com.jumptap.adtag.JtAdView") != null) {
					handlerAdapter = new JumptapAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 107:
				if (Class.forName("com.zaldaren.dhandler.AdLayout") != null) {
					handlerAdapter = new ZaldarenAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				
				break;
			case 102:
				if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
					handlerAdapter = new MMediaAdapter(adHandlerLayout, n);
				} else {
				    handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 109:
				if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
					handlerAdapter = new GreystripeAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			case 104:
				if (Class.forName("com.smaato.SOMA.SOMABanner") != null) {
					handlerAdapter = new SmaatoAdapter(adHandlerLayout, n);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
			default:
				handlerAdapter = unknownAdNetwork(adHandlerLayout, n);
				break;
			}
		} catch (ClassNotFoundException e) {
			handlerAdapter = unknownAdNetwork(adHandlerLayout, n);
		}

		return handlerAdapter;
	}

	/**
	 * Interstitial factory. It covers only 101, 105, 102 and 109, the same ids
	 * parseInterstitialNetworksJson accepts; every other id gives null.
	 */
	public static AdHandlerAdapter getAdapter(Activity activity, Adnetwork n, Handler h) {
		AdHandlerAdapter handlerAdapter = null;

		try {
			switch (n.id) {
			case 101:
				if (Class.forName("com.admob.android.ads.AdView") != null) {
					handlerAdapter = new AdMobAdapter(activity, n, h);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
				
			case 105:
				if (Class.forName("com.belmetix.mobile.sdk.AdManager") != null) {
					handlerAdapter = new BelmetixAdapter(activity, n, h);
				} else {
					Log.w("main", "Class not found " + n.id);
					handlerAdapter = unknownAdNetwork(n);
				}
				break;

			case 102:
				if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
					handlerAdapter = new MMediaAdapter(activity, n, h);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;
				
			case 109:
				if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
					handlerAdapter = new GreystripeAdapter(activity, n, h);
				} else {
					handlerAdapter = unknownAdNetwork(n);
				}
				break;

			default:
				handlerAdapter = unknownAdNetwork(n);
				break;
			}
		} catch (ClassNotFoundException e) {
			Log.w("main", "Class not found 2 " + n.id);
			handlerAdapter = unknownAdNetwork(n);
		}

		return handlerAdapter;
	}

	/**
	 * Logs the id and returns null; callers treat null as "no adapter".
	 */
	public static AdHandlerAdapter unknownAdNetwork(Adnetwork n) {
		Log.w("main", "Unsupported network type: " + n.id);
		return null;
	}
	
	public static AdHandlerAdapter unknownAdNetwork(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		Log.w("main", "Unsupported network type: " + n.id);
		return null;
	}
	
	/**
	 * Throws instead of returning, so the caller can tell a missing adapter apart from a banner
	 * request that merely fails later.
	 */
	public static void handle(AdHandlerLayout adHandlerLayout, Adnetwork n) throws Throwable {
		AdHandlerAdapter adHandlerAdapter = getAdapter(adHandlerLayout,n);
		if(adHandlerAdapter != null) {
			adHandlerAdapter.handle();
		} else {
			throw new Exception("Invalid adapter");
		}
	}

	/**
	 * Banner success for the adapters that share it: resets the layout's rollover, posts the view
	 * through ViewAdRunnable and schedules the next rotation.
	 */
	protected void bannerReceived(ViewGroup adView) {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

		if(adHandlerLayout != null) {
			// Resetting first means the next failure chain starts again from the first network of
			// the sorted list.
			adHandlerLayout.adManager.resetRollover();
			// The view is attached through the layout's handler, so the view work runs on that
			// handler's thread and not on the thread of the SDK callback.
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));
			adHandlerLayout.showThreadedDelayed();
		}
	}

	/**
	 * Banner failure: hands the slot to the next network.
	 */
	protected void bannerFailed() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

		// If the layout is gone, the failure is dropped and nothing rolls over.
		if(adHandlerLayout != null) {
			adHandlerLayout.rollover();
		}
	}

	/**
	 * Starts a banner request. The result arrives later through the subclass's SDK callbacks.
	 */
	public abstract void handle();
	public abstract void prepareInterstitialAd();
	public abstract void showInterstitialAd();
}
