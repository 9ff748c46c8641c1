/*
 * Main menu: on creation it records the display size into Constants, sets up interstitial ads,
 * decides from a launch counter in shared preferences whether to show a rating prompt, and wires
 * the menu buttons to the other screens. The prompt is raised by a background thread that sleeps
 * and then posts to handlerRate, which makes rateLayout visible on the UI thread. A startup
 * interstitial is requested only while AdBanner.showInterstitialOnStartup is set, and
 * interstitialHandler clears that flag once one ad is shown.
 */
package com.zaldaren.ninjabreakout_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.openfeint.api.ui.Dashboard;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintApplication;

public class MenuActivity extends Activity{

	private RelativeLayout rateLayout;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        AudioManager.getInstance().initClick(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen size in pixels goes into static fields of Constants and is refreshed each time
        // the menu is created.
        Constants.CAMERA_WIDTH = dm.widthPixels;
        Constants.CAMERA_HEIGHT = dm.heightPixels;
        
		// Attach interstitial ads
		AdHandlerData.setListener(interstitialHandler);
		AdHandlerData.fetchConfig(this, AdBanner.SHORT_NAME);
		AdHandlerData.setBackgroundColor(Color.rgb(255, 255, 204));
		AdHandlerData.setTextColor(Color.BLACK);
		if(AdBanner.showInterstitialOnStartup)
			AdHandlerData.prepareInterstitialAd(this);
		AdHandlerData.sendZaldarenInfo(this);

        rateLayout =  (RelativeLayout) findViewById(R.id.rateLayout);
        final SharedPreferences settings = getSharedPreferences("com.zaldaren.ninjabreakout_free", android.content.Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = settings.edit();
        // The counter defaults to 5, is reset to 0 whenever the prompt is scheduled, and otherwise
        // grows by one per menu creation. If RATING_SHOW_COUNT were 5, the first launch reads 5
        // and shows the prompt, the next five read 0 to 4, and the sixth launch after it shows it
        // again. Once rated is true the counter only grows.
        int rateCounter = settings.getInt("counter", 5);
        boolean rated = settings.getBoolean("rated", false);
        if(rated == false && rateCounter >= Constants.RATING_SHOW_COUNT){
        	ed.putInt("counter", 0);
        	ed.commit();
        	// rateLayout is already assigned above, so the delayed message finds it.
        	new Thread(task).start();
        }else{
        	rateCounter++;
        	ed.putInt("counter", rateCounter);
        	ed.commit();
        }
		
        // Play, options and info finish the menu when leaving, while help leaves it on the back
        // stack so returning from help shows the menu again.
        final Button playButton = (Button) findViewById(R.id.menuPlayButton);
        playButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
				Intent dIntent = new Intent(MenuActivity.this, LevelSelector.class);
				startActivity(dIntent);
				finish();
			}
        });
 
        final Button optionsButton = (Button) findViewById(R.id.menuOptionsButton);
        optionsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
				Intent dIntent = new Intent(MenuActivity.this, OptionsActivity.class);
				startActivity(dIntent);
				finish();
			}
        });
 
        final Button helpButton = (Button) findViewById(R.id.menuHelpButton);
        helpButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
				Intent dIntent = new Intent(MenuActivity.this, HelpActivity.class);
				startActivity(dIntent);
			}
        });
 
        final Button exitButton = (Button) findViewById(R.id.menuExitButton);
        exitButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
				finish();
			}
        });

        final Button infoButton = (Button) findViewById(R.id.menuInfoButton);
        infoButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
        		Intent intent = new Intent(MenuActivity.this, InfoActivity.class);
        		startActivity(intent);
				finish();
			}
        });

        final Button openFeintButton = (Button) findViewById(R.id.menuOpenFeintButton);
        // The dashboard button is hidden on platform versions that OpenFeintApplication rejects.
        if(!OpenFeintApplication.isSdkVersionSuitableForOpenFeint())
        	openFeintButton.setVisibility(View.INVISIBLE);
        openFeintButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
        		Dashboard.open();
			}
        });

		final Button yesButton = (Button) findViewById(R.id.rateYesButton);
        yesButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try{
					// rated is saved before the store page opens, so the prompt stays off even
					// when opening fails; any exception in this block ends in the toast.
					ed.putBoolean("rated", true);
					ed.commit();
        			Intent i = new Intent(Intent.ACTION_VIEW);
        			i.setData(Uri.parse(Constants.URL_MARKET_RATE));
        			startActivity(i);
				}catch(Exception e){
					Toast.makeText(MenuActivity.this, Constants.STRING_MARKET_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
				}
			}
        });

		final Button noButton = (Button) findViewById(R.id.rateNoButton);
        noButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
		        // Hides the prompt for this session only; the counter was already reset when it
		        // was scheduled, so it returns after the usual number of launches.
		        rateLayout.setVisibility(View.INVISIBLE);
			}
        });
		
        final Button buyButton = (Button) findViewById(R.id.buyButton);
        buyButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
    			Intent i = new Intent(Intent.ACTION_VIEW);
    			i.setData(Uri.parse(Constants.URL_MARKET_PREMIUM));
    			// Only ActivityNotFoundException is caught, which startActivity throws when no app
    			// handles the store link.
    			try {
    				startActivity(i);
    			} catch (ActivityNotFoundException e) {
    				Toast.makeText(MenuActivity.this, Constants.STRING_MARKET_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
    			}
			}
        });

	}
	
	private Runnable task = new Runnable() {

		public void run() {
				try {
					// The prompt appears RATE_DIALOG_DELAY milliseconds after launch; an
					// interruption ends the wait early and still shows it.
					Thread.sleep(Constants.RATE_DIALOG_DELAY);
				} catch (InterruptedException e) {}
				
				handlerRate.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may change
	 * rateLayout's visibility.
	 */
	private Handler handlerRate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
		        rateLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Handler interstitialHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Only the received-ad message is acted on, and the flag is cleared after showing, so
			// no further startup interstitial appears while it stays false.
			if(msg.what == AdHandlerData.INTER_AD_RECEIVED){
				if(AdBanner.showInterstitialOnStartup){
					AdHandlerData.showInterstitialAd();
					AdBanner.showInterstitialOnStartup = false;
				}
			}
		}
	};

}
