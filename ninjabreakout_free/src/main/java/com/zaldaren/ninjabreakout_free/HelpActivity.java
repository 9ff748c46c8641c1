/*
 * Shows a multi-page help screen held in a ViewFlipper and lets the user step through it with next
 * and previous buttons. Each button plays a click through AudioManager before acting. After every
 * flip the handler reads the id of the page now shown and sets the buttons' visibility. On help1
 * previous is hidden; on help4 next is hidden and back is shown; on any other page back is hidden.
 * The back button finishes the activity, returning to whatever started it.
 */
package com.zaldaren.ninjabreakout_free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

public class HelpActivity extends Activity{
	
	/** Help screen flipper.*/
	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.help);
		
		//Back button click handler
		Button helpBackButton = (Button)findViewById(R.id.helpBackButton);
		// Raising the back button above its siblings in the parent keeps it drawn over the flipper
		// pages.
		helpBackButton.bringToFront();
		helpBackButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				finish();
				return;
			};
		});

		// Kept in a field because both click listeners read it long after onCreate returns.
		flipper = (ViewFlipper)findViewById(R.id.helpFlipper);
		//Initial state
		findViewById(R.id.helpNextButton).setVisibility(View.VISIBLE);
				
		//Next button click handler
		Button nextButton = (Button)findViewById(R.id.helpNextButton);
		nextButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				flipper.setAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_left));
				flipper.showNext();
				// ViewFlipper wraps around, so stepping forward from the last page lands on help1;
				// that branch leaves the back button's visibility unchanged.
				if (flipper.getCurrentView().getId() == R.id.help1) {
					findViewById(R.id.helpNextButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.INVISIBLE);
				} else if (flipper.getCurrentView().getId() == R.id.help4){
					findViewById(R.id.helpNextButton).setVisibility(View.INVISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpBackButton).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.helpNextButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpBackButton).setVisibility(View.INVISIBLE);
				}
			};
		});
		
		//Previous button click handler
		Button prevButton = (Button)findViewById(R.id.helpPrevButton);
		prevButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				flipper.setAnimation(AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_right));
				// Going back from the first page wraps to the last one, which lands in the help4
				// branch and shows the back button.
				flipper.showPrevious();
				if (flipper.getCurrentView().getId() == R.id.help1) {
					findViewById(R.id.helpNextButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.INVISIBLE);
				} else if (flipper.getCurrentView().getId() == R.id.help4){
					findViewById(R.id.helpNextButton).setVisibility(View.INVISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpBackButton).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.helpNextButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpPrevButton).setVisibility(View.VISIBLE);
					findViewById(R.id.helpBackButton).setVisibility(View.INVISIBLE);
				}
			};
		});
	}	

}
