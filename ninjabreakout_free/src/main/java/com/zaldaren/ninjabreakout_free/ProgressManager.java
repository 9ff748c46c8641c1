/*
 * Owns the in-game heads-up display and the player's level and score progress. The constructor
 * builds the score panel, a pause button, a one-digit lives counter and a row of score digits,
 * then loads the current level from preferences. show attaches these to the scene's top layer and
 * destroy removes them again. Score and life changes go through setters that clamp the value and
 * refresh the digit sprites, while nextLevel and saveScore store the best score and the level
 * reached.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ProgressManager {
	
	private Scene scene;
	private SharedPreferences settings;
	
	private int score = 0;
	
	private int lifes = Constants.GAME_DEFAULT_LIFES;
	
	private int level = 1;
	
	private Sprite panel;
	
	private DigitSprite[] scoreSprite;
	
	private DigitSprite lifesSprite;
	
	private AnimatedSprite menuButton;	
		
	public ProgressManager(final RelativeLayout pauseMenuLayout, final Engine engine, Scene mainScene, Context context) {
		
		scene = mainScene;
			
		panel = new Sprite(0, 0, Resources.getInstance().getTextureRegion("score_panel.png"));
		
		menuButton = new AnimatedSprite(0, 0, Resources.getInstance().getTiledTextureRegion("menu.png")) {			
			// Any touch event on the button pauses the game: the engine's update loop is stopped
			// and the Android pause layout is shown over the game view.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				menuButton.nextTile();
				engine.stop();
				pauseMenuLayout.setVisibility(View.VISIBLE);
				pauseMenuLayout.bringToFront();
				menuButton.nextTile();
				return true;
			}			
		};
		menuButton.setPosition(Constants.UI_TOOLBAR_PADDING_LEFT, Constants.UI_TOOLBAR_PADDING_TOP);
		mainScene.registerTouchArea(menuButton);
		
		// Each digit sprite gets its own clone of the texture region because the current tile is
		// kept in the region; a shared region would make every digit show the same number.
		lifesSprite = new DigitSprite(0, 0, Resources.getInstance().getTiledTextureRegion("digits.png").clone());
		lifesSprite.setPosition(Constants.CAMERA_WIDTH - Constants.UI_TOOLBAR_PADDING_RIGHT - lifesSprite.getWidth(), Constants.UI_TOOLBAR_PADDING_TOP);
		lifesSprite.setDigit(lifes);

		final float stpos = Constants.CAMERA_WIDTH / 2 + 1.5f * lifesSprite.getWidth();
		
		scoreSprite = new DigitSprite[Constants.UI_SCORE_LEN];
		// Index 0 is the ones digit, placed rightmost at stpos, and each higher power of ten sits
		// one digit width further left.
		for(int i = 0; i < Constants.UI_SCORE_LEN; i++ ) { 
			scoreSprite[i] = new DigitSprite(0, 0, Resources.getInstance().getTiledTextureRegion("digits.png").clone());
			scoreSprite[i].setDigit(0);
			scoreSprite[i].setPosition(stpos - i * scoreSprite[i].getWidth(), Constants.UI_TOOLBAR_PADDING_TOP);
		}
		
		settings = context.getSharedPreferences("com.zaldaren.ninjabreakout_free", Context.MODE_PRIVATE);
		level = settings.getInt("current_level", 1);
		score = 0;
		
	}
	
	public void show(){
		scene.getTopLayer().addEntity(panel);
		
		scene.getTopLayer().addEntity(lifesSprite);
		
		scene.getTopLayer().addEntity(menuButton);
		for(int i = 0; i < Constants.UI_SCORE_LEN; i++) {
			scene.getTopLayer().addEntity(scoreSprite[i]);
		}
	}
	
	public void nextLevel() {
		level++;
		if(level > Constants.SELECTOR_LEVELS) level = 1;
		final SharedPreferences.Editor editor = settings.edit();		
		// The highest level reached and the best score are stored only when they improve, so
		// wrapping back to 1 after the last level never lowers the stored level. current_level is
		// always written, so the next ProgressManager resumes at this level.
		if(level > settings.getInt("level", 1)) {
			editor.putInt("level", level);			
			editor.commit();	
		}
		if(score > settings.getInt("score", 0)) {
			editor.putInt("score", score);
			editor.commit();
		}
		editor.putInt("current_level", level);
		editor.commit();
	}
	
	public void saveScore() {
		OpenFeintHelper.addScoreToOpenFeint(score, OpenFeintHelper.LeaderboardId);
		if(score > settings.getInt("score", 0)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("score", score);
			editor.commit();
		}
	}
	
	public void addScore(int s){
		setScore(score + s);
	}
	
	public void extraLife(){
		setLifes(lifes + 1);
	}
	
	public void setScore(int score) {
		// Score is capped at 99999. Digits are taken off one power of ten at a time; for example,
		// 4072 shows 2, 7, 0 and 4 at indices 0 to 3 and 0 at any higher index.
		if(score > 99999) {
			score = 99999;
		}
		this.score = score;
		for(int i = 0; i < Constants.UI_SCORE_LEN; i++) { 
			scoreSprite[i].setDigit((score / (int)Math.pow(10, i)) % 10);
		}
	}
	
	public int getScore() {
		return score;
	}
	
	public void setLifes(int lifes) {
		// Only an upper bound of 9 is applied, because lives are shown with a single digit sprite.
		if(lifes > 9) lifes = 9;
		this.lifes = lifes;
		lifesSprite.setDigit(lifes);
	}
	
	public int getLifes() {
		return lifes;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void destroy(){
		scene.getTopLayer().removeEntity(panel);
		
		scene.getTopLayer().removeEntity(lifesSprite);
		
		scene.getTopLayer().removeEntity(menuButton);
		scene.unregisterTouchArea(menuButton);
		
		for(int i = 0; i < Constants.UI_SCORE_LEN; i++) {
			scene.getTopLayer().removeEntity(scoreSprite[i]);
		}
		
	}
}
