/*
 * Level-selection screen: one lantern per level, spread across ViewFlipper pages. Lanterns up to
 * the unlocked count stored in shared preferences are lit and clickable, and the rest are dimmed.
 * Arrow buttons and horizontal drags both change page: current tracks the visible page, and touch
 * gates drags so one press flips at most one page. Picking a level shows a splash overlay through
 * a Handler, saves the choice as current_level and hands over to the game activity, while the
 * stored score is drawn with digit images.
 */
package com.zaldaren.ninjabreakout_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

public class LevelSelector extends Activity implements GestureDetector.OnGestureListener{
	
    private ViewFlipper flipper;
    private GestureDetector gestureScanner;
    /**
     * 1-based index of the page the flipper shows; swipes keep it within 1 to SELECTOR_SCREENS.
     */
    private int current = 1;
    /**
     * Set by onDown and cleared on every page change, so one continuing drag cannot flip more than
     * one page.
     */
    private boolean touch = false;
    private RelativeLayout splashscreen;
    /**
     * Indexed by digit value, so digits[d] is the image for digit d.
     */
    private int[] digits = {
    	    R.drawable.number_0, R.drawable.number_1, R.drawable.number_2,
    	    R.drawable.number_3, R.drawable.number_4, R.drawable.number_5,
    	    R.drawable.number_6, R.drawable.number_7, R.drawable.number_8,
    	    R.drawable.number_9 };

	/**
	 * Index 0 is a placeholder so that each level number equals its index; the click lookup and
	 * the setup loop both start at 1, and 40 level ids follow, so SELECTOR_LEVELS must not exceed
	 * 40.
	 */
	private int[] selectorLevels = {
			1, R.id.selectorLevel1, R.id.selectorLevel2, R.id.selectorLevel3, R.id.selectorLevel4, 
			R.id.selectorLevel5, R.id.selectorLevel6, R.id.selectorLevel7, R.id.selectorLevel8,
			R.id.selectorLevel9, R.id.selectorLevel10, R.id.selectorLevel11, R.id.selectorLevel12,
			R.id.selectorLevel13, R.id.selectorLevel14, R.id.selectorLevel15, R.id.selectorLevel16,
			R.id.selectorLevel17, R.id.selectorLevel18, R.id.selectorLevel19, R.id.selectorLevel20,
			R.id.selectorLevel21, R.id.selectorLevel22, R.id.selectorLevel23, R.id.selectorLevel24,
			R.id.selectorLevel25, R.id.selectorLevel26, R.id.selectorLevel27, R.id.selectorLevel28,
			R.id.selectorLevel29, R.id.selectorLevel30, R.id.selectorLevel31, R.id.selectorLevel32,
			R.id.selectorLevel33, R.id.selectorLevel34, R.id.selectorLevel35, R.id.selectorLevel36,
			R.id.selectorLevel37, R.id.selectorLevel38, R.id.selectorLevel39, R.id.selectorLevel40,
	};

	/**
	 * Both the arrow button and the swipe path call this; the bounds on current are checked in
	 * onScroll before the swipe path calls it.
	 */
	public void nextScreen(){
		current++;
		touch = false;
        flipper.showNext();
	}

	public void prevScreen(){
		current--;
		touch = false;
        flipper.showPrevious();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector);
        splashscreen = (RelativeLayout) findViewById(R.id.splashscreen);
        splashscreen.setVisibility(View.INVISIBLE);
        flipper = (ViewFlipper) findViewById(R.id.levelFlipper);
        gestureScanner=new GestureDetector(this);

        // Same preferences file the menu uses; the level key gives how many levels are unlocked
        // and score the saved score.
        final SharedPreferences settings = getSharedPreferences("com.zaldaren.ninjabreakout_free", android.content.Context.MODE_PRIVATE);
        
        final Button nextScreenButton = (Button) findViewById(R.id.selectorNextScreen);
        final Button prevScreenButton = (Button) findViewById(R.id.selectorPrevScreen);

        View.OnClickListener clickListener = new View.OnClickListener(){
			public void onClick(View v) {
	  			AudioManager.getInstance().playClick();
	  			// Finds the clicked view's index in selectorLevels, which is the level number; if
	  			// nothing matches, level stays 0.
	  			int level = 0;
	  			for(int i=1; i<selectorLevels.length;i++){
	  				if(selectorLevels[i] == v.getId()){
	  					level = i;
	  					break;
	  				}
	  			}
				// Show splashscreen from a background thread
				new Thread(showSplash).start();

				SharedPreferences.Editor ed = settings.edit();
				// current_level tells the next activity which level to start, and commit writes it
				// synchronously before the switch.
				ed.putInt("current_level", level);
				ed.commit();
				Intent dIntent = new Intent(LevelSelector.this, ArcanoidMainActivity.class);
				dIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(dIntent);
				finish();
			}
        };
        
        for(int i=1; i<=Constants.SELECTOR_LEVELS;i++){
            LinearLayout selectorLevel = (LinearLayout) findViewById(selectorLevels[i]);
        	// With no stored level, only level 1 is unlocked. Locked entries get the unlit
        	// lantern, hide their children and receive no click listener, so they cannot be
        	// chosen.
        	if(i>settings.getInt("level", 1)){
            	selectorLevel.setBackgroundDrawable(getResources().getDrawable(R.drawable.lantern_off));
            	for(int j=0; j<selectorLevel.getChildCount(); j++){
            		selectorLevel.getChildAt(j).setVisibility(View.INVISIBLE);
            	}
        	}
        	else{
        		
        		selectorLevel.setOnClickListener(clickListener);
        	}
        }

        nextScreenButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				nextScreen();
			}
        });
        
        prevScreenButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				prevScreen();
			}
        });

        final Button backButton = (Button) findViewById(R.id.selectorBackButton);
        backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		AudioManager.getInstance().playClick();
				Intent dIntent = new Intent(LevelSelector.this, MenuActivity.class);
				startActivity(dIntent);
				finish();
			}
        });
        
        // Each image shows (score / 10^k) % 10 for k = 0 to 4, ones digit first: a score of 12345
        // puts 5, 4, 3, 2, 1 into selectorScore1 to selectorScore5, and a score above 99999 shows
        // only its lowest five digits.
        int score = settings.getInt("score", 0);

        ImageView selectorScore1 = (ImageView) findViewById(R.id.selectorScore1);
        selectorScore1.setImageDrawable(getResources().getDrawable(digits[score/(int)Math.pow(10,0)%10]));

        ImageView selectorScore2 = (ImageView) findViewById(R.id.selectorScore2);
        selectorScore2.setImageDrawable(getResources().getDrawable(digits[score/(int)Math.pow(10,1)%10]));

        ImageView selectorScore3 = (ImageView) findViewById(R.id.selectorScore3);
        selectorScore3.setImageDrawable(getResources().getDrawable(digits[score/(int)Math.pow(10,2)%10]));

        ImageView selectorScore4 = (ImageView) findViewById(R.id.selectorScore4);
        selectorScore4.setImageDrawable(getResources().getDrawable(digits[score/(int)Math.pow(10,3)%10]));

        ImageView selectorScore5 = (ImageView) findViewById(R.id.selectorScore5);
        selectorScore5.setImageDrawable(getResources().getDrawable(digits[score/(int)Math.pow(10,4)%10]));
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches that reach the activity go to the gesture detector, which calls onDown and
        // onScroll below.
        return gestureScanner.onTouchEvent(me);
    }

	public boolean onDown(MotionEvent e) {
		// Arms the next scroll for one page flip.
		touch = true;
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A drag left by more than SELECTOR_SENSITIVITY pixels goes forward and a drag right goes
		// back, each only while touch is armed and a page exists that way. With a sensitivity of
		// 100, a drag from x 300 to 150 on page 1 shows page 2. onScroll fires repeatedly during a
		// drag, and the page change clears touch, so the rest of that drag does nothing.
		if (e1.getX() - e2.getX() > Constants.SELECTOR_SENSITIVITY && touch && current < Constants.SELECTOR_SCREENS){
			flipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left));
			nextScreen();
	    }else if (e2.getX() - e1.getX() > Constants.SELECTOR_SENSITIVITY && touch && current > 1){
	    	flipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
	    	prevScreen();
	    }

		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Handler for splashscreen
	 */
	Handler handlerSplashShow = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// splashscreen is null until onCreate assigns it, hence the check.
			if (splashscreen != null) {
				splashscreen.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private Runnable showSplash = new Runnable() {

		@Override
		public void run() {
			handlerSplashShow.sendEmptyMessage(0);
		}
	};

	/**
	 * Capture Android back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag_rc;
        int action = event.getAction();
        // The back key returns to the menu just like the on-screen back button, consuming only the
        // key-down event; other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_DOWN)) {
			Intent dIntent = new Intent(LevelSelector.this, MenuActivity.class);
			startActivity(dIntent);
			finish();
            flag_rc = true;
        }
        else {
            flag_rc = super.onKeyDown(keyCode, event);
        }
        return flag_rc;
	}
}
