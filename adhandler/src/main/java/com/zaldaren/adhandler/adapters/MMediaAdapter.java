/*
 * Creates an MMAdView inside the layout, asks it for one ad, and takes the result through
 * MMAdListener callbacks. handle() builds keyword and size metadata, adds the view to the layout,
 * then sets the listener and calls for the ad. If the constructor rejects its arguments, the
 * layout rolls over. Both result callbacks detach the listener: a returned ad resets rollover and
 * is posted for display, and a failure rolls over.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.admob.android.ads.AdManager;
import com.millennialmedia.android.MMAdView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.Hashtable;

public class MMediaAdapter extends AdHandlerAdapter implements MMAdView.MMAdListener {

	public MMediaAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	public MMediaAdapter(Activity a, Adnetwork n, Handler h) {
		super(a, n, h);
	}

	@Override
	public void handle() {
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			Activity activity = adHandlerLayout.activityReference.get();
			
			if(activity != null) {
				try {
					Hashtable<String, String> metaValues = new Hashtable<String, String>();
			        // network.keywords must be non-null, because Hashtable.put throws
			        // NullPointerException on a null value and only IllegalArgumentException is
			        // caught below.
			        metaValues.put("keywords", network.keywords);
			        metaValues.put("height", Integer.toString(320));
			        metaValues.put("width", Integer.toString(50));
			        // -1 disables automatic refresh
			        MMAdView adview = new MMAdView((Activity)adHandlerLayout.getContext(), network.param1, "MMBannerAdTop", -1, test, metaValues);
			        adHandlerLayout.addView(adview);
			        adview.setListener(this);
			        // The listener is attached before callForAd, so the result callbacks reach
			        // this adapter.
			        adview.callForAd();
			        adview.setHorizontalScrollBarEnabled(false);
			        adview.setVerticalScrollBarEnabled(false);
				} catch(IllegalArgumentException e) {
		            // Only an IllegalArgumentException from building or requesting the view leads
		            // to rollover.
		            adHandlerLayout.rollover();
			    }
			}
			
    	}
	}

	@Override
	public void prepareInterstitialAd() {
		// The interstitial publisher id is set only when AdHandlerData.admanager exists, and a
		// rejected id is silently ignored.
		if(AdHandlerData.admanager != null) {
	        try {
	    		AdManager.setInterstitialPublisherId(network.param1);
	    	} catch(IllegalArgumentException e) {
	            return;
	    	}
		}
	}

	@Override
	public void showInterstitialAd() {
		
	}
	
	// MMAdListener method
	@Override
	public void MMAdFailed(MMAdView adview) {
		Log.i("main", "Millennial Ad View Failed");

		// stop MMA from requesting additional ads
		adview.setListener(null);
		
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			adHandlerLayout.rollover();
    	}
	}

	@Override
	public void MMAdReturned(MMAdView adview) {
		Log.i("main", "Millennial Ad View Returned");

		// stop MMA from requesting additional ads
		adview.setListener(null);
		// The view is made visible before it is posted.
		adview.setVisibility(View.VISIBLE);
		
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			// Rollover is reset before the returned view is posted and shown.
			adHandlerLayout.adManager.resetRollover();
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adview));
			adHandlerLayout.showThreadedDelayed();
    	}
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adview) {
		// This callback and the other two click and overlay callbacks only log; they do not change
		// rollover or display.
		Log.i("main", "Millennial Ad clicked, new browser launched");
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adview) {
		Log.i("main", "Millennial Ad Clicked to overlay");
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adview) {
		Log.i("main", "Millennial Ad Overlay Launched");
	}
	
}
