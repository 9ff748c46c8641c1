/*
 * Requests one InMobi banner and acts as its delegate, supplying targeting values and receiving
 * the result. handle() sets handleNotification before asking for an ad. The two result callbacks
 * act only while that flag is set, and they clear it, so each request delivers at most one outcome
 * to the layout. A success resets the layout's rollover and posts the view for display, and a
 * failure rolls over to the next network.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.Date;

public class InmobiAdapter extends AdHandlerAdapter implements InMobiAdDelegate {
	/**
	 * Passed unchanged as the ad unit argument of requestAdUnitWithDelegate; being public, it can
	 * be changed before handle() runs.
	 */
	public int adUnit = 9;
	/**
	 * True only between a request in handle() and the first callback that answers it.
	 */
	private boolean handleNotification = false;

	public InmobiAdapter(Activity a, Adnetwork n, Handler h) {
		super(a, n, h);
	}
	
	public InmobiAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}

	@Override
	public void handle() {
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			Activity activity = adHandlerLayout.activityReference.get();
			
			if(activity != null) {
    
			    // Set before the request is made, so a result that arrives at any point afterwards
			    // is accepted.
			    handleNotification = true;
			    Log.d("main" ,"REQUESTING INMOBI ");

			    Context context = activity.getApplicationContext();
			    InMobiAdView adView = InMobiAdView.requestAdUnitWithDelegate(context, this, activity, adUnit);

			    adView.loadNewAd();
			}
    	}
	}

	@Override
	public void prepareInterstitialAd() {
		return;
	}

	@Override
	public void showInterstitialAd() {
		
	}
	
	// InMobiAdDelegate interface methods
	@Override
	public void adRequestCompleted(InMobiAdView adview) {
		// A callback arriving with the flag clear, such as a second notification for a request
		// already answered, is ignored.
		if (handleNotification) {
		    Log.d("main" ,"Inmobi Received");
		    handleNotification = false;

	    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
	    	
	    	if(adHandlerLayout != null) {
	    		adHandlerLayout.adManager.resetRollover();
	    		// The view is attached through the layout's handler rather than directly from this
	    		// callback.
	    		adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adview));
	    		adHandlerLayout.showThreadedDelayed();
	    		// Stops further callbacks from this view once its ad has been handed over.
	    		adview.stopReceivingNotifications();
	    	}
		}
	}

	@Override
	public void adRequestFailed(InMobiAdView adView) {
		if (handleNotification) {
		    handleNotification = false;
		    Log.d("main" ,"Inmobi failed ");

		    adView.stopReceivingNotifications();
	    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
	    	
	    	if(adHandlerLayout != null) {
	    		adHandlerLayout.rollover();
	    	}
		}
	}

	@Override
	public String siteId() {
		// The site id is taken from the network's param1.
		return network.param1;
	}

	@Override
	public boolean isLocationInquiryAllowed() {
		return true;
	}

	@Override
	public boolean testMode() {
		return this.test;
	}

	@Override
	public boolean isPublisherProvidingLocation() {
		// No location is supplied by the publisher, which matches currentLocation returning null.
		return false;
	}

	@Override
	public Location currentLocation() {
		return null;
	}

	@Override
	public String postalCode() {
		return null;
	}

	@Override
	public String areaCode() {
		return null;
	}

	@Override
	public Date dateOfBirth() {
		return new Date();
	}

	@Override
	public GenderType gender() {
		return GenderType.G_None;
	}

	@Override
	public String keywords() {
		return network.keywords;
	}

	@Override
	public String searchString() {
		return null;
	}

	@Override
	public int income() { 
		// -1 is returned here and from age() for a value that is not provided.
		return -1; 
	}

	@Override
	public EducationType education() {
		return EducationType.Edu_None;
	}

	@Override
	public EthnicityType ethnicity() {
		return EthnicityType.Eth_None;
	}

	@Override
	public int age() { 
		return -1; 
	}

	@Override
	public String interests() {
		return null;
	}
}
