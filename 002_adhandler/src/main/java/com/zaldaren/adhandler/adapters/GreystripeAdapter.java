package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * View adapter for Greystripe ads.
 */
public class GreystripeAdapter extends com.zaldaren.adhandler.adapters.AdHandlerAdapter implements BannerListener {
  private BannerView banner;
  
  public GreystripeAdapter(AdHandlerLayout view, Adnetwork adaptiverty) {
    super(view, adaptiverty);
  }
  
  public GreystripeAdapter(Activity activity, Adnetwork network, Handler handler) {
    super(activity, network, handler);
  }

  @Override
  public void handle() {
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      return;
    }

    Activity activity = adHandlerLayout.activityReference.get();
    if (activity == null) {
      return;
    }
    
    try {
      banner = new BannerView(activity);
      banner.addListener(this);
      banner.refresh();
    }
    catch (Exception e) {
      adHandlerLayout.rollover();
      Log.e("main", "Exception while creating BannerView for Greystripe", e);
    }
  }

  @Override
  public void prepareInterstitialAd() {
    if(AdHandlerData.admanager == null) {
      return;
    }
    
    Activity activity = activityReference.get();
    if(activity == null) {
      return;
    }

    if(AdHandlerData.showGreystripe(activity)) {
      if(handler != null) {
        handler.sendEmptyMessage(1);
      }
    }
    else {
      if(handler != null) {
        handler.sendEmptyMessage(0);
        Adnetwork n = AdHandlerData.admanager.getInterstitialRollover();
        AdHandlerData.admanager.prepareInterstitialAd(activityReference, n, handler);
      }
    }
  }

  @Override
  public void showInterstitialAd() {
    
  }
  
  public void onFailedToReceiveAd(BannerView adView) {
    Log.d("main", "Greystripe failure");
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      return;
    }
    adView.addListener(null);
    adHandlerLayout.rollover();
  }

  public void onReceivedAd(BannerView adView) {
    Log.d("main", "Greystripe success");
    AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    if (adHandlerLayout == null) {
      return;
    }
    
    AdHandlerData.admanager.resetRollover();
    adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));
    adHandlerLayout.showThreadedDelayed();
  }
}
