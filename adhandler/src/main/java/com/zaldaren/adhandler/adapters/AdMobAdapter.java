/*
 * Connects the AdMob SDK to both ad roles. For banners, handle sets the publisher id from param1
 * and creates an AdView with this adapter as listener. A received ad is posted to the layout and
 * the rollover is reset; a failure detaches the listener and rolls over. For interstitials,
 * prepareInterstitialAd sets the interstitial id and requests an ad. Its callbacks then either
 * reset the interstitial rollover and send INTER_AD_RECEIVED, or prepare the next network and send
 * INTER_AD_FAILED.
 */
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

public class AdMobAdapter extends AdHandlerAdapter implements AdListener, InterstitialAdListener {
	/**
	 * Set only by prepareInterstitialAd; showInterstitialAd and the interstitial callbacks rely on
	 * it.
	 */
	InterstitialAd mInterstitial;
	
    public AdMobAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
        super(adHandlerLayout, n);

        // Test devices are registered through the SDK's static AdManager, not on a single view.
        if(test) {
            AdManager.setTestDevices( new String[] {
                "CF95DC53F383F9A836FD749F3EF439CD",
                } );
		}
	}

    public AdMobAdapter(Activity a, Adnetwork n, Handler h) {
        super(a, n, h);

        if(test) {
            AdManager.setTestDevices( new String[] {
                "CF95DC53F383F9A836FD749F3EF439CD",
                } );
		}
	}

    @Override
    public void handle() {
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout == null) {
			Log.d("main", "AdMob adHandlerLayout null");    		
    	} else {
    	
	    	try {
	    		// A rejected or failing publisher id sends the slot to the next network before any
	    		// view exists.
	    		AdManager.setPublisherId(network.param1);
				AdManager.setAllowUseOfLocation(true);
	    	} catch(IllegalArgumentException e) {
	    		adHandlerLayout.rollover();
	            return;
	    	} catch(Exception e) {
	    		adHandlerLayout.rollover();
	            return;
	    	}
	
	
			Activity activity = adHandlerLayout.activityReference.get();
			
			// With no activity, nothing is requested and no rollover happens, so the slot waits
			// for the layout's next cycle.
			if(activity == null) {
				Log.d("main", "AdMob activity null");
			} else {
		    	
				AdView adMob = new AdView(activity);
	
				adMob.setAdListener(this);
				adMob.setRequestInterval(0);
				adMob.setKeywords(network.keywords);
				adMob.setBackgroundColor(AdHandlerData.getBackgroundColor());
				adMob.setPrimaryTextColor(AdHandlerData.getTextColor());
			} //admob's listener will attach the view if request was successful
    	}
    }

	@Override
	public void prepareInterstitialAd() {
		// Without a shared manager, nothing is requested and no message is sent.
		if(AdHandlerData.admanager != null) {
	        try {
	    		AdManager.setInterstitialPublisherId(network.param1);
	    	} catch(IllegalArgumentException e) {
	    		// A rejected id fails like a failed request: message 0, then the next network.
	    		if (handler != null) handler.sendEmptyMessage(AdHandlerData.INTER_AD_FAILED);
	    		// When the interstitial list is used up, getInterstitialRollover gives null and
	    		// prepareInterstitialAd does nothing, which ends the chain.
	    		AdHandlerData.admanager.prepareInterstitialAd(activityReference, AdHandlerData.admanager.getInterstitialRollover(), handler);
	            return;
	    	}

			Activity activity = activityReference.get();
			// This adapter is the listener, so exactly one of the two interstitial callbacks
			// reports the outcome.
			mInterstitial = new InterstitialAd(InterstitialAd.Event.OTHER, this);
	        mInterstitial.requestAd(activity);
		}
	}
	
	@Override
	public void showInterstitialAd() {
		Activity activity = activityReference.get();
		
		// Before prepareInterstitialAd has made a request, this is a no-op.
		if(mInterstitial != null) {
			mInterstitial.show(activity);
		}
	}
	
	// methods for AdListener interface
	@Override
	public void onReceiveAd(AdView adview) {
		Log.d("main", "AdMob success");
		AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		
		if(adHandlerLayout != null) {
			adHandlerLayout.adManager.resetRollover();
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adview));
			adHandlerLayout.showThreadedDelayed();
		}
	}
	
	@Override
	public void onFailedToReceiveAd(AdView adview) {
		Log.d("main", "AdMob failure");
		
		// stop admob from requesting additional ads
		adview.setAdListener(null);
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
    		adHandlerLayout.rollover();
    	}
	}

	/**
	 * Refresh callbacks are ignored; rotation is driven by the layout, not by the SDK.
	 */
	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0) {
		
	}

	@Override
	public void onReceiveRefreshedAd(AdView arg0) {
		
	}
   //Listener that gets called when the interstitial ad fails to load; moves on to the next network.
	@Override
	public void onFailedToReceiveInterstitial(InterstitialAd ia) {
		Log.d("main", "INTER FAILED");
		// Detaching the listener keeps this request from calling back again.
		mInterstitial.setListener(null);
		
		// Unlike the rejected-id path, the next network is prepared before the failure message is
		// sent.
		Adnetwork interobj = AdHandlerData.admanager.getInterstitialRollover();

		AdHandlerData.admanager.prepareInterstitialAd(activityReference, interobj, handler);
		
		if (handler != null){
			handler.sendEmptyMessage(AdHandlerData.INTER_AD_FAILED);
		}
	}
   //Listener that gets called when the interstitial ad is received.
	@Override
	public void onReceiveInterstitial(InterstitialAd ia) {
		Log.d("main", "INTER RECEIVED");
		mInterstitial.setListener(null);
		
		// Restarts the interstitial list so that the next cycle begins from its first network.
		AdHandlerData.admanager.resetInterstitialRollover();
		
		if (handler != null){
			handler.sendEmptyMessage(AdHandlerData.INTER_AD_RECEIVED);
		}
	}
}
