/*
 * Builds a JtAdView from the network's ids, hands it to the layout, and listens for its result.
 * The site id joins the publisher id and param1 with an underscore, and the spot id comes from
 * param2. A new ad detaches the listener, resets rollover and posts the view. Errors and no-ad
 * results detach the listener and roll over, and a creation exception rolls over at once.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;
import com.jumptap.adtag.utils.JtException;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class JumptapAdapter extends AdHandlerAdapter implements JtAdViewListener {

	public JumptapAdapter(AdHandlerLayout adHandlerLayout, Adnetwork n) {
		super(adHandlerLayout, n);
	}
	
	public JumptapAdapter(Activity a, Adnetwork n, Handler h) {
		super(a, n, h);
	}

	@Override
	public void handle() {
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			Activity activity = adHandlerLayout.activityReference.get();
			
			if(activity != null) {
    
    			String pubID = "YOUR_JUMPTAP_PUBLISHER_ID";
    			// For example, if param1 is "42", appID is pubID followed by "_42".
    			String appID = pubID + "_" + network.param1;
    
    			JtAdWidgetSettings s = JtAdWidgetSettingsFactory.createWidgetSettings();
				s.setPublisherId(pubID);
				s.setSiteId(appID);
				s.setSpotId(network.param2);
				
				try {
					JtAdView adObj = new JtAdView(activity, s);
					adObj.setTag("Jumptap");
	
					// transparent background
					adObj.setBackgroundColor(Color.TRANSPARENT);
	
					// add jumptap listener
					adObj.setAdViewListener(this);
					// The view is posted before any ad has arrived; this form also passes the
					// network and true, unlike the two-argument post in onNewAd.
					adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adObj, this.network ,true));
				} catch(JtException e){
					// When the view cannot be created, nothing is posted and the layout moves
					// straight to the next network.
					Log.e("main" ,"Jumptap exception ", e);
					adHandlerLayout.rollover();
		            return;
				}
		        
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
	
	// JtAdViewListener interface methods
	@Override
	public void onAdError(JtAdView arg0, int arg1, int arg2) {
		Log.d("main" ,"Jumptap ERROR");
		// Errors go through the no-ad path, with arg2 forwarded as its second argument, so they
		// also detach the listener and roll over.
		onNoAdFound(arg0, arg2); 
	}

	@Override
	public void onFocusChange(JtAdView arg0, int arg1, boolean arg2) {
		//do nothing
	}

	@Override
	public void onInterstitialDismissed(JtAdView arg0, int arg1) {
		//do nothing
	}

	@Override
	public void onNewAd(JtAdView adView, int arg1, String arg2) {
		Log.d("main" ,"Jumptap Success");
		// stop jumptap from requesting additional ads

		adView.setAdViewListener(null);
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			// Rollover is reset before the filled view is posted and shown.
			adHandlerLayout.adManager.resetRollover();
			adHandlerLayout.handler.post(new AdHandlerLayout.ViewAdRunnable(adHandlerLayout, adView));
			adHandlerLayout.showThreadedDelayed();
		}
	}

	@Override
	public void onNoAdFound(JtAdView adView, int arg1) {
		Log.d("main" ,"Jumptap Failed");
		// stop jumptap from requesting additional ads
		adView.setAdViewListener(null);
    	AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
    	
    	if(adHandlerLayout != null) {
			// Does nothing if the layout reference has been cleared.
			adHandlerLayout.rollover();
		}
	}
	
}
