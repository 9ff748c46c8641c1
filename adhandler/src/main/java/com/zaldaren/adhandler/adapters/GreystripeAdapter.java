/*
 * Connects Greystripe to both ad roles. For banners, handle creates a BannerView with this adapter
 * as listener and calls refresh. The result comes back through onReceivedAd, which posts the view
 * and resets the rollover, or onFailedToReceiveAd, which detaches and rolls over. For
 * interstitials, prepareInterstitialAd gets its answer at once from AdHandlerData.showGreystripe.
 * It reports the result by Handler message and, on failure, moves on to the next interstitial
 * network.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class GreystripeAdapter extends AdHandlerAdapter implements BannerListener {
	private BannerView banner;
	
	public GreystripeAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}
	
	public GreystripeAdapter(Activity activity, Adnetwork n, Handler h) {
		super(activity, n, h);
	}
	
	@Override
	public void handle() {
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		
		if(adHandlerLayout != null) {
			Activity activity = adHandlerLayout.activityReference.get();
			
			// If the layout or activity is gone, nothing is requested and no rollover is
			// triggered.
			if(activity != null) {
				try {
				    banner = new BannerView(activity);
				    banner.addListener(this);
				    
				    banner.refresh();
				} catch(Exception ex) {
					adHandlerLayout.rollover();
		            Log.e("main", "Exception while creating BannerView for Greystripe", ex);
				}
			}
		}
	}

	@Override
	public void prepareInterstitialAd() {
		if(AdHandlerData.admanager != null) {
			Activity activity = activityReference.get();
			
			if(activity != null) {
				
				// True sends message 1. False sends message 0 and then prepares the next
				// interstitial network. The messages go only to a handler that exists.
				if(AdHandlerData.showGreystripe(activity)) {
					if(handler != null) {
						handler.sendEmptyMessage(AdHandlerData.INTER_AD_RECEIVED);
					}
				} else {
					if(handler != null) {
						handler.sendEmptyMessage(AdHandlerData.INTER_AD_FAILED);			
					}
						
					Adnetwork interobj = AdHandlerData.admanager.getInterstitialRollover();
			
					AdHandlerData.admanager.prepareInterstitialAd(activityReference, interobj, handler);
				}
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		// There is no separate show step; the outcome is already reported inside
		// prepareInterstitialAd.
		return;
	}
	
	// methods for interface com.greystripe.android.sdk.BannerListener
	@Override
	public void onReceivedAd(BannerView adview) {
		Log.d("main", "Greystripe success");
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			// The same success sequence as bannerReceived: reset the rollover, post the view,
			// schedule the next rotation.
			adHandlerLayout.adManager.resetRollover();
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adview));
			adHandlerLayout.showThreadedDelayed();
		}		
	}
	
	@Override
	public void onFailedToReceiveAd(BannerView adview) {
		Log.d("main", "Greystripe failure");
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			// stop Greystripe from notifying this adapter
			adview.addListener(null);
    		adHandlerLayout.rollover();
    	}
	}
}
