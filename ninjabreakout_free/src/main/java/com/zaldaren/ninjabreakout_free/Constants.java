package com.zaldaren.ninjabreakout_free;

/**
 * Global tuning values for the game. Fields left non-final (camera size, score bar height,
 * vertical cell count, the three ball velocities and the sound, music and OpenFeint flags) can be
 * reassigned at run time. For that reason the platform and bonus getters below recompute from the
 * current camera size on every call instead of caching a value. The ball velocities currently keep
 * MIN_BALL_VELOCITY 200 < DEFAULT_BALL_VELOCITY 320 < MAX_BALL_VELOCITY 550. Each bonus's
 * BONUS_*_PROBABILITY is the upper end of its slice of [0...1]: BonusManager.probablyCreate tests
 * them in ascending order, so each bonus gets the gap to the next lower value.
 */
public class Constants {
	
	/** Game name.*/
	public static final String NAME = "Ninja Breakout";
	/** Game package name on GooglePlay store.*/
	public static final String NINJA_BREAKOUT = "com.zaldaren.ninjabreakout_free";
	/** Premium version URL on GooglePlay store.*/
	public static final String URL_MARKET_PREMIUM = "market://details?id=com.zaldaren.ninjabreakout_premium";
	/** Free version URL on GooglePlay store.*/
	public static final String URL_MARKET_RATE = "market://details?id=com.zaldaren.ninjabreakout_free";
	/** Developer site URL.*/
	public static final String URL_ZALDAREN_SITE = "http://www.studio.example";
	/** Developer Twitter URL.*/
	public static final String URL_TWITTER = "http://twitter.com/#!/exampleapps";
	/** Developer Facebook URL.*/
	public static final String URL_FACEBOOK = "http://www.facebook.com/pages/ExampleStudio/000000000000000";
	/** Support mail.*/
	public static final String URL_MAIL_SUPPORT = "android_support@studio.example";
	
	/** Shows that on device there is no market installed.*/
	public static final String STRING_MARKET_NOT_INSTALLED = "Android market is not installed";
	/** Text on buttons that will skip advertisement.*/
	public static final String AD_BUTTON_TEXT = "Skip";
	
	/** Base path of levels' backgrounds.*/
	public static final String LEVEL_BASE_PATH = "levels/";
	
	/** Amount of game levels in the selector.*/
	public static final int SELECTOR_LEVELS = 40;
	/** Amount of selector screens.*/
	public static final int SELECTOR_SCREENS = 2;
	/** Horizontal sensitivity of level selection.*/
	public static final int SELECTOR_SENSITIVITY = 40;
	
	/** Game screen max width.*/
	public static int CAMERA_WIDTH = 480;
	/** Game screen max height.*/
	public static int CAMERA_HEIGHT = 854;

	/** Score bar height. */
	public static int SCORE_BAR_HEIGHT = 51;
	
	/** Left offset of the toolbar elements.*/
	public static final int UI_TOOLBAR_PADDING_LEFT = 10;
	/** Top offset of the toolbar elements.*/
	public static final int UI_TOOLBAR_PADDING_TOP = 5;
	/** Right offset of the toolbar elements.*/
	public static final int UI_TOOLBAR_PADDING_RIGHT = 10;
	/** Length of score in the toolbar.*/
	public static final int UI_SCORE_LEN = 5;
	/** Left offset of level's gameplay bitmap.*/
	public static final int LEVEL_BUILDER_PADDING_LEFT = 0;
	/** Top offset of level's gameplay bitmap.*/
	public static final int LEVEL_BUILDER_PADDING_TOP = 54;
	/** Right offset of level's gameplay bitmap.*/
	public static final int LEVEL_BUILDER_PADDING_RIGHT = 0;
	/** Horizontal cell size in bricks.*/
	public static final int LEVEL_BUILDER_CELL_X_MAX = 10;
	/** Vertical cell size in bricks.*/
	public static int LEVEL_BUILDER_CELL_Y_MAX = 10;
	/** Cell padding size in bricks.*/
	public static final int LEVEL_BUILDER_CELL_PADDING = 0;
	/** Filename where level structure is stored.*/
	public static final String LEVEL_FILENAME = "levels.xml";
	
	/** TrackedSprite rotation animation delay.*/
	public static final int ANIMATION_DELAY = 200;
	/** Frame amount in TrackedSprite rotation animation.*/
	public static final int ANIMATION_FRAMES = 7;
	/** Random probability value that fits between [0...1] that tells when will start TrackedSprite rotation.*/
	public static final float ANIMATION_PROBABILITY = 0.005f;
	
	/** Immortal lifes amount.*/
	public static final int IMMORTAL_LIFES = 999;
	/** Game default lifes.*/
	public static final int GAME_DEFAULT_LIFES = 3;
	/** Splash screen delay till advertisement is hidden.*/
	public static final int AD_DISPLAY_TIME = 6000;
	/** Delay before the rating dialog is shown.*/
	public static final int RATE_DIALOG_DELAY = 4000;
	/** Rating dialog show count.*/
	public static final int RATING_SHOW_COUNT = 10;
	/** Score for a ball hitting a brick.*/
	public static final int BALL_BRICK_SCORE = 1;
	/** Simple drop bonus score.*/
	public static final int BONUS_SCORE = 10;
	/** Acceleration time.*/
	public static final float ACCELERATION_TIME = 1;
	/** Game text fade Delay.*/
	public static final int FADE_DELAY = 1000;
	/** Default ball velocity.*/
	public static int DEFAULT_BALL_VELOCITY = 320;
	/** Maximum ball velocity.*/
	public static int MAX_BALL_VELOCITY = 550;
	/** Minimum ball velocity.*/
	public static int MIN_BALL_VELOCITY = 200;
	/** Platform x coordinate.*/
	public static float getPlatformX(){
		// The division happens in int before widening to float, so an odd width drops the half:
		// 480 gives 240, and 481 also gives 240.
		return CAMERA_WIDTH/2;
	}
	/** Platform y coordinate*/
	public static float getPlatformY(){
		// Four fifths of the height, with the fifth truncated by int division: 854 - 854/5 = 854 -
		// 170 = 684.
		return CAMERA_HEIGHT - CAMERA_HEIGHT/5;
	}
	/** Maximum ball angle in degrees.*/
	public static final int MAX_ANGLE = 55;
	/** Platform Y used to destroy bonus sprites.*/
	public static float getBonusDestroyY(){
		// Ten units past the platform line, so the cutoff lies beyond the platform itself. With
		// the default height this is 684 + 10 = 694, and it follows any later change to
		// CAMERA_HEIGHT.
		return getPlatformY() + 10;
	}
	/** Bonus velocity.*/
	public static final int BONUS_VELOCITY = 200;
	/** Shot ball velocity.*/
	public static final int SHOT_BALL_VELOCITY = 900;
	/** Platform velocity.*/
	public static final int PLATFORM_VELOCITY = 5;
	/** Platform movement sensitivity.*/
	public static final float PLATFORM_SENSITIVITY = 25;
	/** Acceleration velocity.*/
	public static final int ACCELERATION_VELOCITY = 1;
	/** Particle life from time.*/
	public static final float PARTICLE_LIFE_FROM_TIME = 0.01f;
	/** Particle life to time.*/
	public static final float PARTICLE_LIFE_TO_TIME = 0.5f;
	
	/** Random probability value that fits between [0...1] that tells when will drop a bonus.*/
	public static final float BONUS_PROBABILITY = 0.1f;
	
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_GRAB_PADDLE_PROBABILITY = 0.22f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_MULTIPLY_EXPLODING_PROBABILITY = 0.41f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_EXTRA_LIFE_PROBABILITY = 0.24f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_EXPAND_PADDLE_PROBABILITY = 0.8f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_SET_OFF_EXPLODING_PROBABILITY = 0.1f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_MEGA_BALL_PROBABILITY = 0.97f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_FIREBALL_PROBABILITY = 0.14f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_SHOOTING_PADDLE_PROBABILITY = 0.18f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_THRU_BRICK_PROBABILITY = 0.04f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_MINI_BALL_PROBABILITY = 0.55f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_WARP_LEVEL_PROBABILITY = 0.25f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_KILL_PADDLE_PROBABILITY = 0.49f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_FALLING_BRICKS_PROBABILITY = 0.73f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_MINI_PADDLE_PROBABILITY = 0.67f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_FAST_BALL_PROBABILITY = 0.61f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_ZAP_BRICKS_PROBABILITY = 0.29f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_SLOW_BALL_PROBABILITY = 0.35f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_SHRINK_PADDLE_PROBABILITY = 0.87f;
	/** Random probability value that fits between [0...1] that tells which bonus will drop when ball hits a block.*/
	public static final float BONUS_SPLIT_BALL_PROBABILITY = 0.93f;
	
	/**
	 * Public and directly writable. isSoundEnabled() and isMusicEnabled() only return the current
	 * value, so an assignment here is seen by every later caller.
	 */
	public static boolean SOUND_ENABLED = true;
	public static boolean MUSIC_ENABLED = true;
	/** Whether OpenFeint is enabled.*/
	public static boolean OPENFEINT_ENABLED = true;
	
	/**
	 * Gets Sound Status.
	 * @return SOUND_ENABLED
	 */
	public static boolean isSoundEnabled(){
		return SOUND_ENABLED;
	}
	/**
	 * Gets Music Status.
	 * @return MUSIC_ENABLED
	 */
	public static boolean isMusicEnabled(){
		return MUSIC_ENABLED;
	}
}
