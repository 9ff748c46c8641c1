/*
 * Shows the options screen and keeps its toggle buttons in step with the app's SharedPreferences
 * file. onCreate first reads each stored flag to set the starting checked states. It then attaches
 * click listeners that make each pair of toggles act like a two-choice radio group and commit the
 * new value at once through one shared editor. The music and sound choices are also copied into
 * static flags on Constants, so running code sees them without rereading preferences. Leaving
 * through the on-screen back button or the hardware back key starts MenuActivity and finishes this
 * activity.
 */
package com.zaldaren.ninjabreakout_free;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ToggleButton;

public class OptionsActivity extends Activity{
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.options);
    
        // Same file name and private mode as ProgressManager uses, so both read and write the same
        // set of keys.
        final SharedPreferences settings = getSharedPreferences("com.zaldaren.ninjabreakout_free",
                MODE_PRIVATE);
        // One editor is shared by every listener below, and each handler commits right after its
        // put, so a change is saved even if the screen is never left through back.
        final SharedPreferences.Editor editor = settings.edit();
        
        final ToggleButton musicYes = (ToggleButton)findViewById(R.id.optionsMusicYes);
        final ToggleButton musicNo = (ToggleButton)findViewById(R.id.optionsMusicNo);
        final ToggleButton soundYes = (ToggleButton)findViewById(R.id.optionsSoundYes);
        final ToggleButton soundNo = (ToggleButton)findViewById(R.id.optionsSoundNo);
        final ToggleButton touch = (ToggleButton)findViewById(R.id.optionsTouchControl);
        final ToggleButton accel = (ToggleButton)findViewById(R.id.optionsAccelerometer);
        final ToggleButton advanced = (ToggleButton)findViewById(R.id.optionsAdvanced);
           
        // Defaults when nothing is stored yet: music and sound on, touch control rather than
        // accelerometer, and advanced on.
        if(settings.getBoolean("music_enabled", true)) {
        	musicYes.setChecked(true);
        	musicNo.setChecked(false);
        } else {
        	musicYes.setChecked(false);
        	musicNo.setChecked(true);
        }
        if(settings.getBoolean("sound_enabled", true)) {
        	soundYes.setChecked(true);
        	soundNo.setChecked(false);
        } else {
        	soundYes.setChecked(false);
        	soundNo.setChecked(true);
        }
        if(settings.getBoolean("accelerometerEnabled", false)) {
        	touch.setChecked(false);
        	accel.setChecked(true);
        } else {
        	touch.setChecked(true);
        	accel.setChecked(false);
        }
        if(settings.getBoolean("advanced", true)) {
        	advanced.setChecked(true);
        } else {
        	advanced.setChecked(false);
        }
        
        // Without an accelerometer the option is forced off and disabled
        final SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        final List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if(sensors.isEmpty()) {
        	editor.putBoolean("accelerometerEnabled", false);
        	editor.commit();
        	accel.setEnabled(false);
        }
        
        // A ToggleButton flips its own checked state before its click listener runs, so each
        // paired handler sets both buttons explicitly; otherwise pressing the already selected
        // choice would uncheck it and leave neither selected.
        musicYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 musicYes.setChecked(true);
				 musicNo.setChecked(false);
				 editor.putBoolean("music_enabled", true);
				 Constants.MUSIC_ENABLED = true;
				 editor.commit();
			}
		});
        
        musicNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 musicYes.setChecked(false);
				 musicNo.setChecked(true);
				 Constants.MUSIC_ENABLED = false;
				 editor.putBoolean("music_enabled", false);
				 editor.commit();
			}
        });
        
        soundYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 soundYes.setChecked(true);
				 soundNo.setChecked(false);
				 Constants.SOUND_ENABLED = true;
				 editor.putBoolean("sound_enabled", true);
				 editor.commit();
			}
        });
        
        soundNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 soundYes.setChecked(false);
				 soundNo.setChecked(true);
				 Constants.SOUND_ENABLED = false;
				 editor.putBoolean("sound_enabled", false);
				 editor.commit();
			}
        });
        
        // Unlike music and sound, the control choice updates no Constants flag here; it changes
        // only the "accelerometerEnabled" preference.
        touch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 touch.setChecked(true);
				 accel.setChecked(false);
				 editor.putBoolean("accelerometerEnabled", false);
				 editor.commit();
			}
        });
        
        accel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 touch.setChecked(false);
				 accel.setChecked(true);
				 editor.putBoolean("accelerometerEnabled", true);
				 editor.commit();
			}
        });
        
        advanced.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 AudioManager.getInstance().playClick();
				 // By the time this runs the button has already toggled itself, so isChecked gives
				 // the new state, and that state is what gets stored.
				 if(advanced.isChecked())
					 editor.putBoolean("advanced", true);
				 else
					 editor.putBoolean("advanced", false);
				 editor.commit();
			}
        });
        
        final Button backButton = (Button)findViewById(R.id.optionsBackButton);
      	// Raises the button above its sibling views in drawing and touch order, so overlapping
      	// views in the layout cannot cover it.
      	backButton.bringToFront();
      	backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioManager.getInstance().playClick();
				startActivity(new Intent(OptionsActivity.this, MenuActivity.class));
				finish();
			}
    	});
    }
    
    @Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
    	boolean ret = false;
    	// Only the key-down of back is handled here, and returning true consumes it so the default
    	// back handling does not also run; every other key goes to the superclass.
    	if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
    		Intent menuActivity = new Intent(this, MenuActivity.class);
    		startActivity(menuActivity);
 			finish();
 			ret = true;
    	} else ret = super.onKeyDown(pKeyCode, pEvent);
    	
    	return ret;
    }
}
