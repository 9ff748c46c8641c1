package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * View adapter for AdMob ads.
 *
 */
public class AdMobAdapter extends com.zaldaren.adhandler.adapters.AdHandlerAdapter implements AdListener, InterstitialAdListener {
  InterstitialAd mInterstitial;
  
  public AdMobAdapter(AdHandlerLayout view, Adnetwork adaptiverty) {
    super(view, adaptiverty);
    
    if(test) {
      AdManager.setTestDevices( new String[] {
          "CF95DC53F383F9A836FD749F3EF439CD",
      });
    }
  }
  
  /**
   * Functions designed for using adapter with interstitial ads
   */
  public AdMobAdapter(Activity activity, Adnetwork network, Handler handler) {
    super(activity, network, handler);
    
    if(test) {
      AdManager.setTestDevices( new String[] {
          "CF95DC53F383F9A836FD749F3EF439CD",
          });
    }
  }
  
  @Override
  public void handle() {
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      Log.d("main", "AdMob adHandlerLayout null");
      return;
    }
    
    try {
      // setPublisherId throws an IllegalArgumentException if the key length is bad, so rollover
      AdManager.setPublisherId(network.param1);
      AdManager.setAllowUseOfLocation(true);
    }
    catch (IllegalArgumentException e) {
      adHandlerLayout.rollover();
      return;
    }
    catch (Exception e) {
      adHandlerLayout.rollover();
      return;
    }

    Activity activity = adHandlerLayout.activityReference.get();
    if(activity == null) {
      Log.d("main", "AdMob activity null");
      return;
    }
    
    final AdView adMob = new AdView(activity);
    // assign ad listener (we will be notified on ad events)
    adMob.setAdListener(this);
    
    // prevent ad refreshing - AdHandler will do that for us
    adMob.setRequestInterval(0);
    
    // campaign targeting keywords from the network config
    adMob.setKeywords(network.keywords);
   
    adMob.setBackgroundColor(AdHandlerData.getBackgroundColor());
    adMob.setPrimaryTextColor(AdHandlerData.getTextColor());
  }

  @Override
  public void prepareInterstitialAd() {
    if(AdHandlerData.admanager == null) {
      return;
    }
    
    try {
      // setInterstitialPublisherId throws an IllegalArgumentException if the key is bad, so give up
      AdManager.setInterstitialPublisherId(network.param1);
    }
    catch (IllegalArgumentException e) {
      return;
    }
    
    Activity activity = activityReference.get();
    mInterstitial = new InterstitialAd(InterstitialAd.Event.OTHER, this);
    mInterstitial.requestAd(activity);
  }

  @Override
  public void showInterstitialAd() {
    Activity activity = activityReference.get();
    if(mInterstitial != null) {
      mInterstitial.show(activity);
    }
  }
  
  /*
   * (non-Javadoc)
   * @see com.admob.android.ads.AdListener#onFailedToReceiveAd(com.admob.android.ads.AdView)
   */
  public void onFailedToReceiveAd(AdView adView) {
    Log.d("main", "AdMob failure");
    adView.setAdListener(null);
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      return;
    }
    adHandlerLayout.rollover();
  }
  
  public void onFailedToReceiveRefreshedAd(AdView adView) {
  }
  
  public void onReceiveAd(AdView adView) {
    Log.d("main", "AdMob success");
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      return;
    }
    adHandlerLayout.adManager.resetRollover();
    adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));
    adHandlerLayout.showThreadedDelayed();
  }

  public void onReceiveRefreshedAd(AdView adView) {
  }
  
  /**
   * Tries the next interstitial network and reports the failure to the handler.
   */
  public void onFailedToReceiveInterstitial(InterstitialAd inter) {
    Log.d("main", "INTER FAILED");
    mInterstitial.setListener(null);
    Adnetwork n = AdHandlerData.admanager.getInterstitialRollover();
    AdHandlerData.admanager.prepareInterstitialAd(activityReference, n, handler);
    if(handler != null) {
      handler.sendEmptyMessage(0);
    }
  }

  public void onReceiveInterstitial(InterstitialAd inter) {
    Log.d("main", "INTER RECEIVED");
    mInterstitial.setListener(null);
    AdHandlerData.admanager.resetInterstitialRollover();
    if(handler != null) {
      handler.sendEmptyMessage(1);
    }
  }
}
