package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;

/**
 * Base class that other AdView adapters inherit from.
 *
 * Common AdView adapter setup is that the adapter view creates a subclass of
 * Adapter and then this parent is responsible for setting up and showing the
 * adapter on the associated adview.
 */
public abstract class AdHandlerAdapter {
  /**
   * Test mode, set it to true to enable testing devices for ads
   */
  protected boolean test = false;
  
  /**
   * A weak reference to the outside AdHandlerLayout
   */
  protected final WeakReference<AdHandlerLayout> adHandlerLayoutReference;
  protected final WeakReference<Activity> activityReference;
  
  /**
   * Ad network information (applies to regular ads)
   */
  protected Adnetwork network;
  
  /**
   * A handler object in case we need to inform caller with some messages
   */
  protected Handler handler;
  
  /**
   * Public constructor for creating Adapter objects
   *
   * @param view An AdHandler view object that is requesting the Adapter.
   * @param adaptiverty The ration object that was parsed out of the config.
   */
  public AdHandlerAdapter(AdHandlerLayout view, Adnetwork adaptiverty) {
    adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(view);
    activityReference = new WeakReference<Activity>(view.activityReference.get());
    network = adaptiverty;
    test = adHandlerLayoutReference.get().extra.testMode;
  }

  /**
   * Constructor designed for using adapter to handle interstitial ads
   */
  public AdHandlerAdapter(Activity activity, Adnetwork adaptiverty, Handler handler) {
    this.network = adaptiverty;
    adHandlerLayoutReference = null;
    activityReference = new WeakReference<Activity>(activity);
    this.handler = handler;
    test = AdHandlerData.admanager.extra.testMode;
  }
  
  /**
   * Fetch an Adapter object of the appropriate type for the parameters provided.
   *
   * @return An Adapter object. See implementations of Adapter for details.
   */
  public static AdHandlerAdapter getAdapter(AdHandlerLayout view, Adnetwork adaptiverty) {
    /**
     * Load network type class using reflection mechanism
     */
    try {
      switch (adaptiverty.id) {
      case 101: // AdMob
        if (Class.forName("com.admob.android.ads.AdView") != null) {
          return new com.zaldaren.adhandler.adapters.AdMobAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(view, adaptiverty);
      case 102: // Millennial Media
        if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
          return new MMediaAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 120: // Jumptap
        if (Class.forName("com.jumptap.adtag.JtAdView") != null) {
          return new JumptapAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 110: // Mobgold
        if (Class.forName("com.android.sdk.mobgold.MobRequest") != null) {
          return new MobgoldAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 105: // Belmetix
        if (Class.forName("com.belmetix.mobile.sdk.AdManager") != null) {
          return new BelmetixAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 109: // Greystripe
        if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
          return new GreystripeAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 104: // Smaato
        if (Class.forName("com.smaato.SOMA.SOMABanner") != null) {
          return new SmaatoAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 103: // InMobi
        if(Class.forName("com.inmobi.androidsdk.InMobiAdDelegate") != null) {
          return new InmobiAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      case 107: // Zaldaren
        if(Class.forName("com.zaldaren.dhandler.AdLayout") != null) {
          return new ZaldarenAdapter(view, adaptiverty);
        }
        return unknownAdNetwork(adaptiverty);
      default:
        return unknownAdNetwork(view, adaptiverty);
      }
    }
    catch(ClassNotFoundException e) {
      return unknownAdNetwork(view, adaptiverty);
    }
  }

  /**
   * Create Adapter for interstitial ads by information got from server
   * @param activity Your main activity, will be used by network if it needs one
   * @param adaptiverty Contains type and key to be able to load network
   * @param handler Receives status messages, may be null
   * @return New Adapter. If adapter type is invalid, will return null!
   */
  public static AdHandlerAdapter getAdapter(Activity activity, Adnetwork adaptiverty, Handler handler) {
    /**
     * Load network type class using reflection mechanism
     */
    try {
      switch (adaptiverty.id) {
      case 101: // AdMob
        if (Class.forName("com.admob.android.ads.AdView") != null) {
          return new AdMobAdapter(activity, adaptiverty, handler);
        }
        return unknownAdNetwork(adaptiverty);
      case 102: // Millennial Media
        if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
          return new MMediaAdapter(activity, adaptiverty, handler);
        }
        return unknownAdNetwork(adaptiverty);
      case 109: // Greystripe
        if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {
          return new GreystripeAdapter(activity, adaptiverty, handler);
        }
        return unknownAdNetwork(adaptiverty);
      case 105: // Belmetix
        if (Class.forName("com.belmetix.mobile.sdk.AdManager") != null) {
          return new BelmetixAdapter(activity, adaptiverty, handler);
        }
        else {
          Log.w("main", "Class not found " + adaptiverty.id);
        }
        return unknownAdNetwork(adaptiverty);
      default:
        return unknownAdNetwork(adaptiverty);
      }
    }
    catch(ClassNotFoundException e) {
      Log.w("main", "Class not found 2 " + adaptiverty.id);
      return unknownAdNetwork(adaptiverty);
    }
  }
  
  /**
   * Log that somebody tried to load unknown network type.
   */
  public static AdHandlerAdapter unknownAdNetwork(Adnetwork adaptiverty) {
    Log.w("main", "Unsupported network type: " + adaptiverty.id);
    return null;
  }

  /**
   * Log that somebody tried to load unknown network type.
   */
  public static AdHandlerAdapter unknownAdNetwork(AdHandlerLayout view, Adnetwork adaptiverty) {
    Log.w("main", "Unsupported network type: " + adaptiverty.id);
    return null;
  }

  /**
   * Adapt a given Adapter to a AdView.
   *
   */
  public static void handle(AdHandlerLayout view, Adnetwork ad_netwrok) throws Throwable {
    // Fetch a object of the appropriate type
    AdHandlerAdapter adapter = getAdapter(view, ad_netwrok);

    if (adapter != null) {
      adapter.handle();
    }
    else {
      throw new Exception("Invalid adapter");
    }
  }

  /**
   * Perform any tasks involved in hooking up this adapter to the adview.
   */
  public abstract void handle();
  
  public abstract void prepareInterstitialAd();
  public abstract void showInterstitialAd();
}
