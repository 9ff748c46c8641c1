/*
 * Builds the info screen, whose buttons each play a click and then mostly hand off to other apps
 * through intents. ACTION_VIEW opens the developer site and two social pages, and a market: URI
 * opens the rating page. ACTION_SEND composes either a feedback mail or a tell-a-friend mail. A
 * credits button makes the credits layout visible in place. Both the on-screen back button and the
 * hardware back key start MenuActivity with a new intent and finish this activity, so they lead to
 * the same place.
 */
package com.zaldaren.ninjabreakout_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class InfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		// Declared final so the credits button's anonymous listener can capture it.
		final RelativeLayout creditsLayout = (RelativeLayout)findViewById(R.id.creditsLayout);
		
		//Back button click handler
		Button infoBackButton = (Button)findViewById(R.id.infoBackButton);
		infoBackButton.bringToFront();
		infoBackButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				// Mirrors onKeyDown: the menu is started explicitly before this activity finishes.
				startActivity(new Intent(InfoActivity.this, MenuActivity.class));
				finish();
				return;
			};
			
		});
		
		//Visit developer site button click handler
		Button infoZaldarenButton = (Button)findViewById(R.id.infoZaldarenButton);
		infoZaldarenButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent openZaldarenWebsite = new Intent(Intent.ACTION_VIEW);
				// The URI string comes from Constants, so changing the link there changes where
				// this button goes.
				openZaldarenWebsite.setData(Uri.parse(Constants.URL_ZALDAREN_SITE));
				startActivity(openZaldarenWebsite);
				return;
			};
		});
		
		//Follow on Twitter button click handler
		Button infoTwitterButton = (Button)findViewById(R.id.infoTwitterButton);
		infoTwitterButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent openZaldarenTwitter = new Intent(Intent.ACTION_VIEW);
				openZaldarenTwitter.setData(Uri.parse(Constants.URL_TWITTER));
				startActivity(openZaldarenTwitter);
			}		
		});
		
		//Like on Facebook button click handler
		Button infoFacebookButton = (Button)findViewById(R.id.infoFacebookButton);
		infoFacebookButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent openZaldarenFacebook = new Intent(Intent.ACTION_VIEW);
				openZaldarenFacebook.setData(Uri.parse(Constants.URL_FACEBOOK));
				startActivity(openZaldarenFacebook);
			}		
		});
		
		//Rate this game button click handler
		Button infoRateButton = (Button)findViewById(R.id.infoRateButton);
		infoRateButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				// A market: URI needs an installed app that handles it; otherwise a toast says so.
				goMarket.setData(Uri.parse(Constants.URL_MARKET_RATE));
				try {
					startActivity(goMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(InfoActivity.this, Constants.STRING_MARKET_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
				}
			}	
		});

		//Send feedback button click handler
		Button infoFeedbackButton = (Button)findViewById(R.id.infoFeedbackButton);
		infoFeedbackButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent sendMail = new Intent(android.content.Intent.ACTION_SEND);
				sendMail.setType("plain/text");
				// EXTRA_EMAIL expects an array of recipient addresses; here it holds the one
				// support address, and the game name becomes the subject.
				sendMail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { Constants.URL_MAIL_SUPPORT });
				sendMail.putExtra(android.content.Intent.EXTRA_SUBJECT, Constants.NAME);
				startActivity(sendMail);
			}	
		});
		
		//Tell a friend by email button click handler
		Button infoMailButton = (Button)findViewById(R.id.infoMailButton);
		infoMailButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				Intent goMail = new Intent(android.content.Intent.ACTION_SEND);
				goMail.setType("plain/text");
				goMail.putExtra(android.content.Intent.EXTRA_EMAIL, "");
				goMail.putExtra(android.content.Intent.EXTRA_SUBJECT, Constants.NAME);
				goMail.putExtra(android.content.Intent.EXTRA_TEXT, "Hi! Check out this cool app I've installed on my device!");
				startActivity(goMail);
			}	
		});
		
		//Credits button click handler
		Button creditsButton = (Button)findViewById(R.id.infoCreditsButton);
		creditsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				// Only shows the credits layout; no handler in this activity hides it again.
				creditsLayout.setVisibility(View.VISIBLE);
			}	
		});
		
	}	
	
	/**
	 * Intercepts only the back key on its down action, consumes it by returning true and sends the
	 * user to MenuActivity. Every other key, or any other action, goes to the superclass, whose
	 * result is returned unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		//Handle back button pressed event
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			Intent menuActivity = new Intent(this, MenuActivity.class);
			startActivity(menuActivity);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
}
