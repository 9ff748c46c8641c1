/*
 * Runs one breakout game session on AndEngine. onLoadEngine sizes the camera and reads
 * preferences. onLoadResources wires the Android overlay views, the ad banner and analytics.
 * onLoadScene builds the level and registers the per-frame handler that moves balls, resolves
 * platform and brick hits, plays sounds, starts particle bursts and decides a win or a loss.
 * Touch, tilt and key input only set shared fields (push, shot, platform position), which the next
 * frame consumes. Level changes and game over run on worker threads that stop the engine and post
 * to main-thread Handlers, which make all view changes; the pause flag and engine start and stop
 * calls keep play frozen behind the pause, ad and game-over overlays.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Localytics.android.LocalyticsSession;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.ninjabreakout_free.AudioManager.AudioType;
import com.zaldaren.ninjabreakout_free.Platform.PlatformSize;
import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper;
import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper.OpenFeintAchievement;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class ArcanoidMainActivity extends LayoutGameActivity implements SensorEventListener{
	private Camera camera;	
	private LevelBuilder builder;		
	private Scene scene;
	private ProgressManager pm;
	/**
	 * Live balls and bricks. The frame handler, touch listener and sensor runnable iterate these
	 * lists, and LevelBuilder and BonusManager receive the same instances, so their changes are
	 * seen here.
	 */
	private ArrayList<Ball> balls = new ArrayList<Ball>();
	private ArrayList<Brick> bricks = new ArrayList<Brick>();
	/**
	 * Iteration cursors kept as fields and reused every frame; the touch and sensor code also
	 * assign tb.
	 */
	private Iterator<Ball> ib;
	private Ball tb = null;
	private Iterator<Brick> i;
	private Brick brick;
	private BonusManager bmanager;
	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	/**
	 * True only when the device has an accelerometer and the accelerometerEnabled preference is
	 * on; while true, touch steering is disabled.
	 */
	private boolean accelerometerSupported = false;
	/**
	 * Set from the advanced preference. When false the five firework systems are never created, so
	 * every use of them is guarded by this flag.
	 */
	private boolean advancedGraphics = false;
	/**
	 * Firework picked for the latest destroyed brick; starts as the stone one.
	 */
	private Firework fw;
	private Firework fireworkBrick;	
	private Firework fireworkClay;	
	private Firework fireworkIce;
	private Firework fireworkStone;
	private Firework fireworkWood;
	/**
	 * Full-screen black overlay on the top layer; nextLevels fades its alpha to hide the level
	 * swap.
	 */
	private Rectangle rect;
	
	private RelativeLayout pauseMenuLayout;
	private RelativeLayout exitLayout;
	private RelativeLayout gameOverLayout;
		
	/**
	 * Per-frame flags. win stays true only if every brick checked this frame is immortal; loaded
	 * gates touch input; shotLive records whether any ball is a shot in flight; onlyInvisible
	 * stays true only if every brick has type 5. shot and push are set by the touch listener and
	 * cleared once a frame has used them.
	 */
	private boolean win = true;
	private boolean loaded = false;
	private boolean shot = false;
	private boolean push = false;
	private boolean shotLive = false;
	private boolean onlyInvisible = true;
	private float fireworkTimer = 0f;
	
	/**
	 * Set by nextLevels after the fade-in, so the frame handler runs the level change once.
	 */
	private boolean doNext = false;
	
	private SharedPreferences settings;
	
	/**
	 * True until onLoadComplete, and true again after any onGamePaused; while it is true,
	 * onGameResumed keeps the engine stopped, so only the Resume button restarts play.
	 */
	private boolean pause = true;
	
	//Openfeint
	private int OFBrick = 0;
	/**
	 * OFLevel counts level changes, and OFHit counts platform bounces that collideWithPlatform
	 * reports; both are compared with achievement thresholds at game over.
	 */
	private int OFLevel = 0;
	private int OFHit = 0;
	
	//Localytics
	private LocalyticsSession localyticsSession;
	/**
	 * Set when any brick is destroyed and cleared only when the next level is set up, so a level
	 * advance needs at least one destruction since the last switch.
	 */
	private boolean destroyEvent = false;
	
	//Banner ad	
	private RelativeLayout adContainer;
	private AdHandlerLayout banner;
	private Button adSkipButton;
	private boolean adSkip = false;
	/**
	 * Seconds left before the ad skip button is enabled; written by the nextLevels thread and read
	 * by handlerUpdateAdButton.
	 */
	private int secRemains = 0;
	
	/**
	 * Drawable ids for 0 to 9, indexed by a decimal digit when the game-over scores are drawn.
	 */
	private int[] digits;
	
	/**
	 * Main-thread Handlers, created with the activity, through which worker threads change views.
	 * The skip button starts disabled so the ad stays up for the countdown.
	 */
	Handler handlerAdVisible = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.bringToFront();
            banner.setVisibility(View.VISIBLE);
            adSkipButton.setEnabled(false);
            adSkipButton.setVisibility(View.VISIBLE);
            adSkipButton.bringToFront();
        }
    };

    Handler handlerAdInvisible = new Handler() {
	     @Override
	     public void handleMessage(Message msg) {
	    	 adContainer.setVisibility(View.INVISIBLE);
	    	 adSkipButton.setVisibility(View.INVISIBLE);
	     }
	};
	
	/**
	 * Reads secRemains when the message is handled, not when it was sent; at zero it enables the
	 * button and restores its normal text.
	 */
	Handler handlerUpdateAdButton = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (secRemains == 0) {
        		adSkipButton.setEnabled(true);
        		adSkipButton.setText(Constants.AD_BUTTON_TEXT);
        	} else {
        		adSkipButton.setText("Skip ("+secRemains+") ");
        	}
        }
    };
	
	/**
	 * Runs on its own thread for each level change. It stops the engine and fades the overlay in
	 * by 0.01 every 10 ms (about 100 steps, roughly a second). It then restarts the engine with
	 * doNext set, so the next frame runs the level change and stops the engine again. Next it
	 * shows the ad with a six-second countdown, waits for the skip button, hides the ad, fades the
	 * overlay out and starts the engine.
	 */
	private Runnable nextLevels = new Runnable(){
		public void run() {
			getEngine().stop();
			float alpha = 0f;
			float inc = 0.01f;
			try {
				while (alpha < 1f) {
					rect.setAlpha(alpha);				
					alpha+=inc;
					Thread.sleep((long) (1000f*inc));
				}				
				doNext = true;
				adSkip = false;
				secRemains = 6;
				getEngine().start();
				hideFireworks();				
				handlerAdVisible.sendEmptyMessage(0);
				// Starting from 6, the loop posts 5, 4, 3, 2, 1 and 0, one per second, and ends
				// when secRemains reaches 0.
				do {
					secRemains--;
					handlerUpdateAdButton.sendEmptyMessage(0);
					Thread.sleep(1000);					
				} while (secRemains > 0);
				secRemains = 0;
				handlerUpdateAdButton.sendEmptyMessage(0); //enable button
				// Polls every 10 ms until the skip button's listener sets adSkip.
				while (!adSkip) {
					Thread.sleep((long) (1000f*inc));
				}
				handlerAdInvisible.sendEmptyMessage(0);
				while (alpha > 0f) {
					rect.setAlpha(alpha);				
					alpha-=inc;
					Thread.sleep((long) (1000f*inc));
				}
			} catch (InterruptedException e) {
				
			}			
			// Reached after the fade-out or after an interrupt, so the engine is running again
			// either way.
			getEngine().start();
		}
	};
	
	/**
	 * Hides every particle system before the next level appears; each becomes visible again when
	 * its kind of brick is next destroyed. Does nothing without advanced graphics, where the
	 * systems do not exist.
	 */
	private void hideFireworks() {
		if (advancedGraphics) {
			fireworkBrick.getParticleSystem().setVisible(false);	
			fireworkClay.getParticleSystem().setVisible(false);	
			fireworkIce.getParticleSystem().setVisible(false);	
			fireworkStone.getParticleSystem().setVisible(false);	
			fireworkWood.getParticleSystem().setVisible(false);		
		}
	}
	
	/**
	 * Plays the game-over sound, awards achievements, fills in the score digits, then stops the
	 * engine and shows the game-over screen. The update handler starts this path once, as it stops
	 * the engine on the frame that finds no lives left.
	 */
	private Handler gameOverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	AudioManager.getInstance().play(AudioManager.AudioType.GAMEOVER);
        	
        	//Openfeint achievements
        	if (OFLevel > 1) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Beginner);
            }
        	if (OFLevel > 5) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Skilled);
            }
        	if (OFLevel > 10) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Advanced);
            }
        	if (OFLevel > 20) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Professional);
            }
        	if (OFLevel > 40) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Master);
            }
        	if (pm.getScore() > 500) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.StartUp);
            }
        	if (pm.getScore() > 2500) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Lucky);
            }
        	if (pm.getScore() > 5000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Rich);
            }
        	if (pm.getScore() > 10000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Banker);
            }
        	if (pm.getScore() > 25000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Tycoon);
            }
        	if (OFBrick > 100) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.LiteDestroyer);
            }
        	if (OFBrick > 1000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.MediumDestroyer);
            }
        	if (OFBrick > 10000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.HardDestroyer);
            }
        	if (OFHit > 100) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.YoYo);
            }
        	if (OFHit > 1000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.PingPong);
            }
        	if (OFHit > 10000) {                    
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintAchievement.Tennis);
            }        	
            int curScore = pm.getScore();
            ImageView digitHolder = (ImageView) findViewById(R.id.yourScoreScore1);
            // Each image shows one decimal digit, from units in Score1 to ten-thousands in Score5.
            // For 12345, (12345 / 100) % 10 = 3 goes to Score3; values above 99999 show only their
            // last five digits.
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(curScore / (int) Math.pow(10,0)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.yourScoreScore2);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(curScore / (int) Math.pow(10,1)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.yourScoreScore3);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(curScore / (int) Math.pow(10,2)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.yourScoreScore4);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(curScore / (int) Math.pow(10,3)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.yourScoreScore5);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(curScore / (int) Math.pow(10,4)) % 10]));
            
            // The best score is read from the preferences file opened in onLoadEngine, after
            // pm.saveScore has run on both paths that reach this handler.
            int bestScore = settings.getInt("score", 0);
            digitHolder = (ImageView) findViewById(R.id.bestScoreScore1);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(bestScore / (int) Math.pow(10,0)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.bestScoreScore2);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(bestScore / (int) Math.pow(10,1)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.bestScoreScore3);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(bestScore / (int) Math.pow(10,2)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.bestScoreScore4);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(bestScore / (int) Math.pow(10,3)) % 10]));
            digitHolder = (ImageView) findViewById(R.id.bestScoreScore5);
            digitHolder.setImageDrawable(getResources().getDrawable(digits[(bestScore / (int) Math.pow(10,4)) % 10]));
            
            // Stopping the engine freezes the scene behind the game-over screen.
            getEngine().stop();
        	gameOverLayout.setVisibility(View.VISIBLE);
            gameOverLayout.bringToFront();
        }
    };
	
	/**
	 * Posts to gameOverHandler so that the game-over views are changed on the main thread, not on
	 * the engine thread or the extra thread that runs this.
	 */
	private Runnable gameOver = new Runnable(){
		public void run() {
			gameOverHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * AndEngine calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order,
	 * so the fields set here (settings, sensor, flags, camera size) are ready for the later steps.
	 */
	@Override
	public Engine onLoadEngine() {
		
		//Limit the camera to at most 480x854
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		Constants.CAMERA_WIDTH = metrics.widthPixels;
		Constants.CAMERA_HEIGHT = metrics.heightPixels;
		// If either side is over its limit, both are replaced: a 720x1280 screen and a 540x800
		// screen both get a 480x854 camera, which FillResolutionPolicy then stretches to the
		// screen.
		if ((Constants.CAMERA_WIDTH > 480) || (Constants.CAMERA_HEIGHT > 854)) {
			Constants.CAMERA_WIDTH = 480;
			Constants.CAMERA_HEIGHT = 854;
		}
		
		settings = getSharedPreferences("com.zaldaren.ninjabreakout_free", 0);
		// Clears the first-run flag every time a game starts.
		settings.edit().putBoolean("first", false).commit();
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
	    	accelerometerSupported = false;
	    } else {
	    	if (settings.getBoolean("accelerometerEnabled", false)) { //by default we off accelerometer support
	    		accelerometerSupported = true;
	    	} else {
	    		accelerometerSupported = false;
	    	}	    	
	    	// The sensor is kept even when tilt control is off, because onGameResumed registers it
	    	// regardless; onSensorChanged then ignores its readings.
	    	sensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
	    }
		
		if (settings.getBoolean("advanced", true)) { //advanced ON by DEFAULT!
			advancedGraphics = true;
		}
		
		Constants.MUSIC_ENABLED = settings.getBoolean("music_enabled", true);
		Constants.SOUND_ENABLED = settings.getBoolean("sound_enabled", true);
		
		camera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
	
	    // Full-screen portrait engine on the clamped camera, with music and sound support enabled.
	    final EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.camera);
	    eo.setNeedsMusic(true);
	    eo.setNeedsSound(true);
		
		return new Engine(eo);		
	}

	@Override
	public void onLoadResources() {
		// Views must be bound first: onLoadScene passes pauseMenuLayout to ProgressManager, and
		// the pause and game-over paths use these layouts.
		initUI();
		
		// Resources must be set up and loaded here, before onLoadScene asks it for texture regions
		// and the platform.
		Resources.getInstance().init(this, this.getEngine());
		Resources.getInstance().load();
		
		digits = new int[] {
				R.drawable.number_0, R.drawable.number_1, R.drawable.number_2, R.drawable.number_3,
				R.drawable.number_4, R.drawable.number_5, R.drawable.number_6, R.drawable.number_7,
				R.drawable.number_8, R.drawable.number_9
        };
		
		//Banner Ad
		adContainer = (RelativeLayout) findViewById(R.id.Ad);
        // The banner refreshes itself and is added to the container at the size AdHandlerData
        // gives for this device; the ad Handlers toggle the container's visibility.
        banner = new AdHandlerLayout(this, AdBanner.SHORT_NAME, R.drawable.default_banner);
        banner.setAutoRefresh(true);
        banner.setFirstAdDelayed(false);
        banner.setVisibility(View.VISIBLE);
        adContainer.addView(banner, AdHandlerData.getBannerWidth(this),
                AdHandlerData.getBannerHeight(this));
        
        // The skip button only sets adSkip; the nextLevels thread polls that flag.
        adSkipButton = (Button) findViewById(R.id.adSkip);
        adSkipButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adSkip = true;
                }
        });
        
        //Localytics
        localyticsSession = new LocalyticsSession(this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.upload();
	}

	@Override
	public Scene onLoadScene() {		
		// Two layers: the bottom one holds the platform, bricks and balls, and the top one holds
		// the fireworks and the fade overlay.
		this.scene = new Scene(2);		
		
		try {
			// Music failures are only logged, so the scene still loads.
			AudioManager.getInstance().getAudio(AudioType.MUSIC).setVolume(2f);
			AudioManager.getInstance().playLooping(AudioType.MUSIC);		
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// Touch only sets flags or moves the platform; launching and shooting happen in the next
		// frame. A touch between the score bar and the platform's Y requests a launch, plus a shot
		// if the platform can shoot. A touch below it drags the platform and carries any resting
		// ball with it, unless tilt control is on or the bonus manager blocks touch.
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent) {
				// loaded is false before the first frame and after a level switch starts, so such
				// touches are not consumed.
				if (!loaded) return false;				
				
				if ((pSceneTouchEvent.getY() < Constants.getPlatformY() ) && (pSceneTouchEvent.getY() > Constants.SCORE_BAR_HEIGHT)) {
					if (Resources.getInstance().platform.isCanShot()) shot = true;
					push = true;
				}								
				
				if ((pSceneTouchEvent.getY() > Constants.getPlatformY() ) && bmanager.isTouchAllow() && !accelerometerSupported) {					
					Resources.getInstance().platform.moveTo(pSceneTouchEvent.getX());					
					Iterator<Ball> ib = balls.iterator();
					while(ib.hasNext()){
						tb = ib.next();
						if (tb.isStay()) {
							tb.moveTo(Resources.getInstance().platform);
						}
					}
				}
				
				return true;
			}
		});
		
		// ProgressManager supplies the level number that the builder uses to fill the bricks list,
		// so it must exist before build.
		pm = new ProgressManager(pauseMenuLayout, getEngine(),scene, this);
	
		builder = new LevelBuilder();
		builder.build(this, this.scene, this.getEngine(), bricks, pm.getLevel());		
		
		pm.show();
		
		scene.getBottomLayer().addEntity(Resources.getInstance().platform);
		scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGun());
		scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGrab());
		// BonusManager gets the same balls and bricks lists, so the balls it adds are seen by the
		// frame handler; newBall(null) supplies the first ball.
		bmanager = new BonusManager(this, scene, getEngine(), balls, bricks, pm, builder);
		bmanager.newBall(null);
		
		Resources.getInstance().initAnimations(scene);
		
		// Five particle systems, one per brick kind, all start with spawning off on the top layer;
		// a destroyed brick turns on the one matching its kind.
		if (advancedGraphics) {
			fireworkBrick = new Firework(0f,0f,Resources.getInstance().getTextureRegion("partbrick.png"));	
			fireworkClay = new Firework(0f,0f,Resources.getInstance().getTextureRegion("partclay.png"));	
			fireworkIce = new Firework(0f,0f,Resources.getInstance().getTextureRegion("partice.png"));	
			fireworkStone = new Firework(0f,0f,Resources.getInstance().getTextureRegion("partstone.png"));
			fireworkWood = new Firework(0f,0f,Resources.getInstance().getTextureRegion("partwood.png"));
			
			fireworkBrick.getParticleSystem().setParticlesSpawnEnabled(false);
			fireworkClay.getParticleSystem().setParticlesSpawnEnabled(false);
			fireworkIce.getParticleSystem().setParticlesSpawnEnabled(false);
			fireworkStone.getParticleSystem().setParticlesSpawnEnabled(false);
			fireworkWood.getParticleSystem().setParticlesSpawnEnabled(false);
			
			
			scene.getTopLayer().addEntity(fireworkBrick.getParticleSystem());
			scene.getTopLayer().addEntity(fireworkClay.getParticleSystem());
			scene.getTopLayer().addEntity(fireworkIce.getParticleSystem());
			scene.getTopLayer().addEntity(fireworkStone.getParticleSystem());
			scene.getTopLayer().addEntity(fireworkWood.getParticleSystem());
			fw = fireworkStone;
		}
		
		// Added after the fireworks with alpha 0, so it is invisible until nextLevels fades it in.
		rect = new Rectangle(0,0,Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		rect.setColor(0f, 0f, 0f);		
		scene.getTopLayer().addEntity(rect);
		rect.setAlpha(0f);
		
		// Runs once per engine frame on the update thread and applies all game rules. It resets
		// the per-frame flags, checks for game over, processes each ball against the platform and
		// the bricks, and uses the touch flags. It then either starts a level change or lets
		// BonusManager update.
		scene.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs once per level change. nextLevels sets doNext after the fade-in, so this
				// frame calls bmanager.activate(7) and counts the level for achievements. It
				// clears both flags so this runs only once, then stops the engine until the ad is
				// dismissed and the fade-out ends.
				if (doNext && destroyEvent) {
					bmanager.activate(7);
					OFLevel++;
					doNext = false;
					destroyEvent = false;
					getEngine().stop();
					return;
				}
				
				fireworkTimer+=pSecondsElapsed;				
				
				// loaded turns true on the first frame and stays true until a level switch clears
				// it; the other flags are recomputed below.
				win = true;
				loaded = true;
				shotLive = false;
				onlyInvisible = true;
				
				// The engine stops on this frame, so the game ends once, whenever gameOverHandler
				// runs.
				if (pm.getLifes() < 1) {
					pm.saveScore();
					new Thread(gameOver).start();
					getEngine().stop();
				}
				
				// Bricks are checked once per ball, so with two balls every brick is visited twice
				// in a frame.
				ib = balls.iterator();				
				while(ib.hasNext()){					
					tb = ib.next();
					
					if (tb.isShot()) shotLive = true;
					
					// A launch request pushes every ball resting on the platform; a magnet paddle
					// plays one of two magnet sounds, picked with even odds.
					if (push && tb.isStay()) {
						tb.push();
						if (Resources.getInstance().platform.isGrabPaddle()) { 
                                if (Math.random() > .5) {
                                        AudioManager.getInstance().play(AudioType.MAGNET_JUMP1);
                                } else {
                                        AudioManager.getInstance().play(AudioType.MAGNET_JUMP2);
                                }
						} else {
								AudioManager.getInstance().play(AudioType.JUMP);
						}															
					}
					
					// collidesWith is the overlap test. collideWithPlatform returning true marks a
					// counted bounce, which feeds OFHit and picks a sound by fire tail and
					// platform size.
					if (tb.collidesWith(Resources.getInstance().platform)) { //if ball collides with platform
						if (tb.collideWithPlatform(Resources.getInstance().platform)) {
							//Openfeint achievements
							OFHit++;
							if (tb.isFireTail()) {
								if (Resources.getInstance().platform.getSize() == PlatformSize.BIG) {
									AudioManager.getInstance().play(AudioType.FIREBALL1);
								} else if (Resources.getInstance().platform.getSize() == PlatformSize.SMALL) {
									AudioManager.getInstance().play(AudioType.FIREBALL3);
								} else {
									AudioManager.getInstance().play(AudioType.FIREBALL2);
								}
							} else {
								if (Resources.getInstance().platform.getSize() == PlatformSize.BIG) {
									if (Math.random() > .5) {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_LONG1);
									} else {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_LONG2);
									}
								} else if (Resources.getInstance().platform.getSize() == PlatformSize.SMALL) {
									if (Math.random() > .5) {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_SMALL1);
									} else {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_SMALL2);
									}
								} else {
									if (Math.random() > .5) {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_SHORT1);
									} else {
										AudioManager.getInstance().play(AudioType.HIT_PLATFORM_SHORT2);
									}
								}
							}
							
							if (bmanager.isFallingBricks()) {
								bmanager.activate(15);
							}
						}						
					}		
						
					i = bricks.iterator();
					while(i.hasNext()){ //cycle through each brick
						brick = i.next();  //get brick
						if (tb.collidesWith(brick)) { //if ball collides with brick
							// Score is added only when collideWithBrick reports a counted hit;
							// overlap alone does not score.
							if (tb.collideWithBrick(brick)) {
								pm.addScore(Constants.BALL_BRICK_SCORE);	
							}
							// An exploded brick passes its grid cell to Brick.explodeNeighbors.
							// Otherwise type 1 bricks use the ninja sounds, kind 5 uses a wood
							// sound, and other hits pick between two sounds with even odds.
							if (brick.isExploded()) {
								Brick.explodeNeighbors(bricks, brick.getCellX(), brick.getCellY());

								if (Math.random() > .5) {
									AudioManager.getInstance().play(AudioType.EXPLODE_GLASS_STONE);
								} else {
									AudioManager.getInstance().play(AudioType.EXPLODE);
								}
							} else if (brick.isDestroyed()) {
								if (brick.getType() == 1) {
									if (brick.getKind() == 5) {
										AudioManager.getInstance().play(AudioType.WOOD_NINJA_BROKEN);
									} else if (Math.random() > .5) {
										AudioManager.getInstance().play(AudioType.DESTROY_NINJA1);
									} else {
										AudioManager.getInstance().play(AudioType.DESTROY_NINJA2);
									}									
								} else {
									if (brick.getKind() == 5) {
										AudioManager.getInstance().play(AudioType.WOOD_BROKEN);
									} else if (Math.random() > .5) {
										AudioManager.getInstance().play(AudioType.DESTROY_BRICK1);
									} else {
										AudioManager.getInstance().play(AudioType.DESTROY_BRICK2);
									}
								}
							} else {
								if (brick.getType() == 1) {
									AudioManager.getInstance().play(AudioType.HIT_NINJA);
								} else {
									AudioManager.getInstance().play(AudioType.HIT_BRICK);
								}
							}
						}
						// These checks run for every brick, hit or not: one non-immortal brick
						// keeps the level going, and one brick of a type other than 5 clears
						// onlyInvisible.
						if (!brick.isImmortal()) { //if at least one brick not immortal, continue play						
							win = false;
						}	
						if (brick.getType() != 5) {
							onlyInvisible = false;
						}
						// A destroyed brick is hidden at once and offered to
						// bmanager.probablyCreate. With advanced graphics it also resets the
						// firework timer and turns on the burst for its kind.
						if (brick.isDestroyed()) {
							destroyEvent = true;
							OFBrick++;
							brick.setVisible(false);
							
							bmanager.probablyCreate(brick);
							
							if (advancedGraphics) {
								fireworkTimer = 0f;
                                // Kinds 1 to 5 map to the brick, clay, ice, stone and wood
                                // particles; any other kind uses stone.
                                switch (brick.getKind()) {
                                	case 1 : fw = fireworkBrick;
                                		break;
                                	case 2 : fw = fireworkClay;
	                                	break;
                                	case 3 : fw = fireworkIce;
	                                	break;
                                	case 4 : fw = fireworkStone;
	                                	break;
                                	case 5 : fw = fireworkWood;
	                                	break;
	                                default: fw = fireworkStone;
	                                	break;
                                }
								fw.getParticleSystem().setVisible(true);	
								// The emitter is centred on the brick: a brick at x 100 with width
								// 40 gives a centre x of 120.
								fw.getParticleEmitter().setCenter(brick.getX() + brick.getWidth()/2f, brick.getY() + brick.getHeight()/2f);	
								fw.getParticleSystem().setParticlesSpawnEnabled(true);
							}
						}
						// Removal goes through the iterator so the brick loop stays valid; the
						// brick leaves both the scene and the list.
						if (brick.isReadyToDelete()) { //if brick is ready to delete - remove from scene
							brick.hideAnimation();
							scene.getBottomLayer().removeEntity(brick); //remove from scene
							i.remove(); //remove from array
						}
					}//while(i.hasNext()) on bricks
					
					// A lost ball takes its particle trail, if it has one, out of the scene with
					// it.
					if (tb.isOut()) { //if ball goes out
						if (tb.getParticles() != null) {
							scene.getBottomLayer().removeEntity(tb.getParticles().getParticleSystem()); //remove from scene
						}
						scene.getBottomLayer().removeEntity(tb); //remove from scene
						ib.remove(); //remove from array
					}
				} //while(ib.hasNext())  on balls
				
				// Cleared after all balls are processed, so one tap launches each resting ball
				// once.
				push = false; //don't spam push
					
				// A shot fires only when a tap asked for one and no ball is currently a shot,
				// which allows one shot in flight.
				if ((shot) && (!shotLive)) {
					bmanager.shotPlatform();
					AudioManager.getInstance().play(AudioType.SHOT);
				}
				shot = false; //don't spam shot				
				bmanager.clearShot();
				
				if (balls.isEmpty()) { //create ball
					bmanager.activate(11);					
				}
				
				// Recomputed every frame, so as long as every remaining brick has type 5, all of
				// them are set to tile 1 on each frame.
				if (onlyInvisible) {
					i = bricks.iterator();
					while(i.hasNext()) { //cycle through each brick
						brick = i.next();  //get brick
						brick.setCurrentTileIndex(1);
					}
				}
				
				// win alone is not enough: a brick must have been destroyed since the last switch.
				// Shooting is turned off and loaded is cleared before nextLevels stops the engine
				// on its own thread.
				if ((win) && (destroyEvent)) { //switching to next level
					bmanager.forceClearShot();
					Resources.getInstance().platform.setCanShot(false);
					new Thread(nextLevels).start();	
					loaded = false; //to prevent touch and other events
				} else { //other time
					bmanager.update(Resources.getInstance().platform);
					
					// The timer is reset to 0 on the frame a brick is destroyed, so this test
					// fails on that frame. On the next frame it passes at normal rates (about
					// 0.0167 s at 60 fps), which limits each burst to about one frame of spawning.
					if (fireworkTimer > .0005f) {
						if (advancedGraphics) {
							fireworkBrick.getParticleSystem().setParticlesSpawnEnabled(false);	
							fireworkClay.getParticleSystem().setParticlesSpawnEnabled(false);
							fireworkIce.getParticleSystem().setParticlesSpawnEnabled(false);
							fireworkStone.getParticleSystem().setParticlesSpawnEnabled(false);
							fireworkWood.getParticleSystem().setParticlesSpawnEnabled(false);
						}
						fireworkTimer = 0f;
					}
				}				
			}			

			@Override
			public void reset() {		
			}
		}); //end of "Scene.registerUpdateHandler"
		
		return this.scene;	
	} //end of "Scene Loader"
	
	/**
	 * Binds the three overlay layouts and the buttons that move between them. Resume restarts a
	 * stopped engine and hides the pause menu. Exit swaps the pause menu for the exit
	 * confirmation, and No swaps back. Yes saves the score and shows the game-over screen. The
	 * game-over Back button opens LevelSelector and finishes this activity.
	 */
	public void initUI() {
		pauseMenuLayout = (RelativeLayout) findViewById(R.id.pauseMenu);
        exitLayout = (RelativeLayout) findViewById(R.id.exitLayout);
        gameOverLayout = (RelativeLayout) findViewById(R.id.gameOverLayout);
        
        Button gameOverBackButton = (Button) findViewById(R.id.gameOverBack);
        gameOverBackButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	startActivity(new Intent(ArcanoidMainActivity.this, LevelSelector.class));
                	try {
                		// pauseAll is called before this activity finishes; failures are only
                		// logged, so finish still runs.
                		AudioManager.getInstance().pauseAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
                	ArcanoidMainActivity.this.finish();
                }
        });
        
        Button resumeButton = (Button) findViewById(R.id.pauseResumeButton);
        resumeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	// The engine may already be running, so start is only called on a stopped one.
                	if (!getEngine().isRunning()) {
                		getEngine().start();
                	}
                	pauseMenuLayout.setVisibility(View.INVISIBLE);                	
                }
        });
        
        Button helpButton = (Button) findViewById(R.id.pauseHelpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	startActivity(new Intent(ArcanoidMainActivity.this, HelpActivity.class));
                }
        });
        
        Button exitButton = (Button) findViewById(R.id.pauseExitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	pauseMenuLayout.setVisibility(View.INVISIBLE);
                	exitLayout.setVisibility(View.VISIBLE);
                	exitLayout.bringToFront();
                }
        });
        
        Button exitYesButton = (Button) findViewById(R.id.exitYesButton);
        exitYesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	// Exit takes the same path as losing, so the score is saved and achievements
                	// are checked.
                	pm.saveScore();
					new Thread(gameOver).start();
					exitLayout.setVisibility(View.INVISIBLE);
                }
        });
        
        Button exitNoButton = (Button) findViewById(R.id.exitNoButton);
        exitNoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	AudioManager.getInstance().playClick();
                	exitLayout.setVisibility(View.INVISIBLE);
                	pauseMenuLayout.setVisibility(View.VISIBLE);
                	pauseMenuLayout.bringToFront();
                }
        });
	}
	
	@Override
	public void onGamePaused() {	
		// Stops music and the engine and leaves pause set, so play stays frozen after a return
		// until the player presses Resume.
		try {
			AudioManager.getInstance().pause(AudioType.MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (localyticsSession != null) {
			localyticsSession.close();
		}
		
		super.onGamePaused();
		
		getEngine().stop();
		
		pause = true;
		
		// The pause menu is not raised over a visible game-over screen.
		if (gameOverLayout.getVisibility() == View.INVISIBLE) {
			pauseMenuLayout.setVisibility(View.VISIBLE);
			pauseMenuLayout.bringToFront();
		}
	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
		// The listener is registered on every resume and removed in onStop.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		try {
			AudioManager.getInstance().resume(AudioType.MUSIC);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// While pause is set, the engine is stopped again here, so play resumes only through the
		// Resume button.
		if (pause) {
			getEngine().stop();
		}
	}
	
	@Override
	public void onDestroy() {
		if (localyticsSession != null) {
			localyticsSession.upload();
		}
        super.onDestroy();
    }
	
	@Override
	protected void onStop() {
		try {
			AudioManager.getInstance().pause(AudioType.MUSIC);
		} catch (Exception e) {
			
		}
		sensorManager.unregisterListener(this);
	    super.onStop();
	}	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
	}
	
	@Override
	public void onLoadComplete() {
		// Clearing pause once loading ends lets the engine run on a resume that has no earlier
		// pause.
		pause = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are ignored until resources are loaded, while the engine is stopped, and when
		// tilt control is off.
		if (!Resources.getInstance().isLoaded() || !this.getEngine().isRunning() || !accelerometerSupported) return;
		// The reading is applied on the engine thread between frames, as the frame's ball loop
		// shares the platform, the ball list and tb. The event's values are reused, so x is kept.
		final float x = event.values[0];
		getEngine().runOnUpdateThread(new Runnable() {
			public void run() {
				// A tilt of x = 2 moves the platform centre 10 units toward smaller x; resting
				// balls follow the platform.
				Resources.getInstance().platform.moveTo(Resources.getInstance().platform.getCenterX() - x * 5f);
				Iterator<Ball> ib = balls.iterator();
				while(ib.hasNext()){
					tb = ib.next();
					if (tb.isStay()) {
						tb.moveTo(Resources.getInstance().platform);
					}
				}
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderSurfaceView;
	}
	
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Menu, back and home presses freeze the game and show the pause menu, unless the exit
        // confirmation is up. The key is consumed, so back does not leave the activity.
        if((pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_HOME) && pEvent.getAction() == KeyEvent.ACTION_DOWN){                          
                getEngine().stop();                
                if (exitLayout.getVisibility() != View.VISIBLE) {
                	pauseMenuLayout.setVisibility(View.VISIBLE);
                	pauseMenuLayout.bringToFront();
                }                
                return true;
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }
	
}//end of class
