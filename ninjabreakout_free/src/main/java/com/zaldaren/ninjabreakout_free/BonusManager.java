/*
 * Drops at most one falling bonus sprite at a time and watches it each update against the paddle.
 * If the paddle catches it, the chosen effect is applied to the shared ball list, the shared brick
 * list, the score manager and the paddle held in Resources. The ball and brick lists come from the
 * constructor and are changed in place, so the caller sees every added, removed or replaced entry.
 * probablyCreate rolls for a drop, update decides catch or loss, and activate dispatches on the
 * type code. The shot helpers and resizePlatform replace or re-add scene entities that the effects
 * need.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Context;
import android.graphics.Point;

import com.zaldaren.ninjabreakout_free.openfeint.OpenFeintHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BonusManager {
	
    /**
     * Type codes 1 to 19, stored in Bonus.type by probablyCreate and dispatched on by the switch
     * in activate.
     */
    public static final int BONUS_THRU_BRICK 						= 1;
    public static final int BONUS_SET_OFF_EXPLODING					= 2;
    public static final int BONUS_FIREBALL							= 3;
    public static final int BONUS_SHOOTING_PADDLE					= 4;
    public static final int BONUS_GRAB_PADDLE 						= 5;
    public static final int BONUS_EXTRA_LIFE						= 6;
    public static final int BONUS_WARP_LEVEL 						= 7;
    public static final int BONUS_ZAP_BRICKS                        = 8;
    public static final int BONUS_SLOW_BALL                         = 9;
    public static final int BONUS_MULTIPLY_EXPLODING                = 10;
    public static final int BONUS_KILL_PADDLE                       = 11;
    public static final int BONUS_MINI_BALL                         = 12;
    public static final int BONUS_FAST_BALL                         = 13;
    public static final int BONUS_MINI_PADDLE                       = 14;
    public static final int BONUS_FALLING_BRICKS                    = 15;
    public static final int BONUS_EXPAND_PADDLE                     = 16;
    public static final int BONUS_SHRINK_PADDLE                     = 17;
    public static final int BONUS_SPLIT_BALL                        = 18;
    public static final int BONUS_MEGA_BALL							= 19;

    /**
     * Shared generator used for both rolls in probablyCreate: one to decide whether a bonus drops
     * at all, and one to pick its type.
     */
    public static Random random = new Random();
    
	/**
	 * Scratch fields reused by the loops in activate; after a loop they keep the last element
	 * visited.
	 */
	private Ball tb;
	private Brick tmpBrick;
	/**
	 * Holds only the most recently created particle system; it is reassigned each time a ball is
	 * given a fire tail.
	 */
	private Particles particles;
	
	/**
	 * The single bonus currently on screen, or null when there is none; while it is set,
	 * probablyCreate drops nothing.
	 */
	private Bonus fallingBonus = null; 
	/**
	 * These initial empty lists are replaced by the constructor with the caller's lists.
	 */
	private ArrayList<Brick> bricks = new ArrayList<Brick>();
	private ArrayList<Ball> balls = new ArrayList<Ball>();
	
	private Scene scene;
	private Engine engine;
	private ProgressManager pmanager;
	private LevelBuilder lb;
	private Context context;

	/**
	 * The same two flash animations are reused for every shot and are re-added to the scene each
	 * time.
	 */
	private AnimatedSprite shot1;
	private AnimatedSprite shot2;
	
	/**
	 * True from shotPlatform until forceClearShot, so clearShot only removes sprites that were
	 * actually added.
	 */
	private boolean shotAnimation = false;
	
	/**
	 * FALLING_BRICKS sets this on its first catch; later catches move the bricks down instead.
	 */
	public boolean fallingBricks = false;
	/**
	 * Stops ZAP_BRICKS from running a second time; only a level warp resets it.
	 */
	private boolean zapActivated = false;
	
	/**
	 * Cleared and restored inside the KILL_PADDLE effect; other code reads it through
	 * isTouchAllow.
	 */
	private boolean touchAllow = true;
	
	public boolean isFallingBricks() {
		return fallingBricks;
	}
	
	public void setFallingBricks(boolean fallingBricks) {
		this.fallingBricks = fallingBricks;
	}

	/**
	 * Keeps references to the caller's lists rather than copies, so the effects below change the
	 * caller's game state directly.
	 */
	public BonusManager(Context context,Scene scene, Engine engine, ArrayList<Ball> balls, ArrayList<Brick> bricks, ProgressManager pm, LevelBuilder lb) {
		this.scene = scene;
		this.balls = balls;
		this.engine = engine;
		this.bricks = bricks;
		this.pmanager = pm;
		this.lb = lb;
		this.context = context;
		
		shot1 = Resources.getInstance().getAnimation("ani_shot.png");
		shot2 = Resources.getInstance().getAnimation("ani_shot2.png");
		
	}
	
	/**
	 * Returns true when r is at most p, so with r uniform in [0,1) the chance is about p. For
	 * example, r 0.3 against p 0.25 gives false.
	 */
	public static boolean probability(float r, float p)
    {
        return r <= p;
    }
	
    public void probablyCreate(Brick brick)
    {
        // The first roll gates the drop, and the null check keeps at most one bonus falling.
        if (probability(BonusManager.random.nextFloat(), Constants.BONUS_PROBABILITY) && fallingBonus == null)
        {
            // One value r is compared against the thresholds in order, and the first threshold not
            // below r wins. If the first two thresholds were 0.05 and 0.10, then r 0.07 fails
            // THRU_BRICK and picks SET_OFF_EXPLODING.
            float r = BonusManager.random.nextFloat();

            // cumulative thresholds: each bonus gets the gap to the previous one
            Bonus bonus;
            if(probability(r, Constants.BONUS_THRU_BRICK_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("thru_brick.png"));
            	bonus.setType(BONUS_THRU_BRICK);
            }
            else if(probability(r, Constants.BONUS_SET_OFF_EXPLODING_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("set_off_exploding.png"));
            	bonus.setType(BONUS_SET_OFF_EXPLODING);
            }
            else if(probability(r, Constants.BONUS_FIREBALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("fireball.png"));
            	bonus.setType(BONUS_FIREBALL);
            }
            else if (probability(r, Constants.BONUS_SHOOTING_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("shooting_paddle.png"));
            	bonus.setType(BONUS_SHOOTING_PADDLE);
            }
            else if (probability(r, Constants.BONUS_GRAB_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("grab_paddle.png"));
            	bonus.setType(BONUS_GRAB_PADDLE);
            }
            else if (probability(r, Constants.BONUS_EXTRA_LIFE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("extra_life.png"));
            	bonus.setType(BONUS_EXTRA_LIFE);
            }
            else if (probability(r, Constants.BONUS_WARP_LEVEL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("warp_level.png"));
            	bonus.setType(BONUS_WARP_LEVEL);
            }
            else if(probability(r, Constants.BONUS_ZAP_BRICKS_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("zap_bricks.png"));
            	bonus.setType(BONUS_ZAP_BRICKS);
            }
            else if(probability(r, Constants.BONUS_SLOW_BALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("slow_ball.png"));
            	bonus.setType(BONUS_SLOW_BALL);
            }
            else if(probability(r, Constants.BONUS_MULTIPLY_EXPLODING_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("multiply_exploding.png"));
            	bonus.setType(BONUS_MULTIPLY_EXPLODING);
            }
            else if(probability(r, Constants.BONUS_KILL_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("kill_paddle.png"));
            	bonus.setType(BONUS_KILL_PADDLE);
            }
            else if(probability(r, Constants.BONUS_MINI_BALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("mini_ball.png"));
            	bonus.setType(BONUS_MINI_BALL);
            }
            else if(probability(r, Constants.BONUS_FAST_BALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("fast_ball.png"));
            	bonus.setType(BONUS_FAST_BALL);
            }
            else if(probability(r, Constants.BONUS_MINI_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("mini_paddle.png"));
            	bonus.setType(BONUS_MINI_PADDLE);
            }
            else if(probability(r, Constants.BONUS_FALLING_BRICKS_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("falling_bricks.png"));
            	bonus.setType(BONUS_FALLING_BRICKS);
            }
            else if(probability(r, Constants.BONUS_EXPAND_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("expand_paddle.png"));
            	bonus.setType(BONUS_EXPAND_PADDLE);
            }
            else if(probability(r, Constants.BONUS_SHRINK_PADDLE_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("shrink_paddle.png"));
            	bonus.setType(BONUS_SHRINK_PADDLE);
            }
            else if(probability(r, Constants.BONUS_SPLIT_BALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("split_ball.png"));
            	bonus.setType(BONUS_SPLIT_BALL);
            }
            else if(probability(r, Constants.BONUS_MEGA_BALL_PROBABILITY))
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("mega_ball.png"));
            	bonus.setType(BONUS_MEGA_BALL);
            }
            else 
            {
            	bonus = new Bonus(brick.getX(), brick.getY(), Resources.getInstance().getTextureRegion("mega_ball.png"));
            	bonus.setType(BONUS_MEGA_BALL);
            }
            
            // The bonus starts at the brick's position and is tracked by update from now on.
            fallingBonus = bonus;
            scene.getBottomLayer().addEntity(bonus);
        }
    }
    
    /**
     * Call once per frame with the current paddle. A catch is checked before the off-screen test,
     * so touching the paddle wins even past the line.
     */
    public void update(Platform platform)
    {
    	if (fallingBonus != null)
    	{   		    		
    		if (fallingBonus.collidesWith(platform))
    		{
    			// activate runs while fallingBonus still points at the caught bonus; the sprite is
    			// removed afterwards.
    			activate(fallingBonus.getType());
    			
    			scene.getBottomLayer().removeEntity(fallingBonus);
    			fallingBonus = null;
    		}
    		else if (fallingBonus.getY() > Constants.getBonusDestroyY())
    		{
    			scene.getBottomLayer().removeEntity(fallingBonus);
    			fallingBonus = null;
    		}
    	}	
    }

    /**
     * Passing null spawns a fresh ball reset onto the paddle from Resources. Otherwise it adds a
     * mirrored copy of b, and shot balls are ignored.
     */
    public void newBall(Ball b)
    {    	
    	if(b == null)
    	{
    		Ball bl = new Ball(0.0f, 0.0f, Resources.getInstance().getTextureRegion("default_panda.png"));
        	bl.resetAll(Resources.getInstance().platform);	
        	
        	balls.add(bl);
        	scene.getBottomLayer().addEntity(bl);
    		return;
    	}
    	
        if(!b.isShot())
        {
        	// Keeps the copy on screen by first moving the original left by two widths. With width
        	// 20, camera width 480 and x 450: 450+40 > 480, so the original moves to 410 and the
        	// copy starts at 430.
        	if(b.getX() + b.getWidth()*2 > Constants.CAMERA_WIDTH)
        		b.setPosition(b.getX() - b.getWidth()*2, b.getY());
        	
        	Ball nb = new Ball(b.getX() + b.getWidth(), b.getY(), Resources.getInstance().getTextureRegion("default_panda.png"));

    		// The copy gets its own hidden particle system before nb.copy(b) runs, so the two
    		// balls do not share one.
    		if(b.isFireTail())
    		{                			
    			particles = new Particles(10f, 10f, Resources.getInstance().getTextureRegion("particle_point.png"));
    			particles.getParticleSystem().setVisible(false);
    			nb.setParticles(particles);
        		scene.getBottomLayer().addEntity(particles.getParticleSystem());
    		}
        	
        	nb.copy(b);
        	// Same vertical speed with the horizontal speed negated, so the pair split apart; the
        	// velocity is normalized afterwards.
        	nb.setVelocity(-1.0f*b.getVelocityX(), b.getVelocityY());
        	nb.normalizeVelocity();
        	
        	balls.add(nb);
    		scene.getBottomLayer().addEntity(nb);
        }
    }
    
    /**
     * Plays a sound, adds BONUS_SCORE for every type (KILL_PADDLE included), then applies the
     * effect. Grab gets the magnet sound; kill paddle and falling bricks get no sound here, and
     * kill paddle plays its own inside its case.
     */
    public void activate(int t)
    {
    	if(t == BONUS_GRAB_PADDLE)
    		AudioManager.getInstance().play(AudioManager.AudioType.MAGNET);    		
    	else if(t != BONUS_KILL_PADDLE && t != BONUS_FALLING_BRICKS)
    		AudioManager.getInstance().play(AudioManager.AudioType.BONUS);
    		
    	pmanager.addScore(Constants.BONUS_SCORE);
    	
    	switch (t)
    	{
    	
	    	case BONUS_THRU_BRICK:
	    		{
	    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ThruBric);
	    			for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
	    			{
	    				tb = ib.next();
	    				// Sets the mega flag on every ball in the list, shot balls included.
	    				tb.setMega(true);
	    			}
	    		}
	    		break;
	    		
	    	case BONUS_SET_OFF_EXPLODING:
	    		{
	    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.SetOffExploding);
	    			for(Iterator<Brick> i = bricks.iterator(); i.hasNext();)
	    			{
	    				tmpBrick = i.next();
	    				// Each type-4 brick is exploded, marked, and passed to explodeNeighbors,
	    				// with its sound picked at random per brick.
	    				if(tmpBrick.getType() == 4)
	    				{
	    					tmpBrick.explode();
	    					tmpBrick.setExploded(true);
	    					Brick.explodeNeighbors(bricks, tmpBrick.getCellX(), tmpBrick.getCellY());
	    					
	    					if(Math.random() > 0.5)
	    						AudioManager.getInstance().play(AudioManager.AudioType.EXPLODE_GLASS_STONE);
	    					else
	    						AudioManager.getInstance().play(AudioManager.AudioType.EXPLODE);
	    				}
	    			}
	    		}
	    		break;
	    		
	    	case BONUS_FIREBALL:
	    		{
	    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.Fireball);
	    			for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
	    			{
	    				tb = ib.next();
	    				// Shot balls get no tail, and a particle system is created only for a ball
	    				// that has none, so catching this twice reuses it.
	    				if(!tb.isShot())
	    				{
	    					if(tb.getParticles() == null)
	    					{                			
	        					particles = new Particles(10f, 10f, Resources.getInstance().getTextureRegion("particle_point.png"));
	        					particles.getParticleSystem().setVisible(false);
	        					tb.setParticles(particles);
	                    		scene.getBottomLayer().addEntity(particles.getParticleSystem());
	    					}
	    					tb.fireTail(true);
	    				}
	    			}
	    		}
	    		break;
	    		
	    	case BONUS_SHOOTING_PADDLE:
    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ShootingPaddle);
	    		// The flag lives on the current paddle object, and resizePlatform copies it onto
	    		// any replacement.
	    		Resources.getInstance().platform.setCanShot(true);
	    		break;
	    		
	    	case BONUS_GRAB_PADDLE:
    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.GrabPaddle);
	    		Resources.getInstance().platform.setGrabPaddle(true);
	    		break;
	    		
	    	case BONUS_EXTRA_LIFE:
	    		{
	    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ExtraLife);
	    			pmanager.extraLife();
	    		}
	    		break;
	    		
	    	case BONUS_WARP_LEVEL:
	    		{
	    			OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.WarpLevel);
	    			
	    			// nextLevel must come before build, because build reads pmanager.getLevel().
	    			// The layer is then cleared, so the old bricks, balls, bonus and paddle are
	    			// gone from the scene.
	    			pmanager.nextLevel();
	        		scene.getBottomLayer().clear();
		    		scene.getBottomLayer().reset();
	        		
	        		// The reference is dropped together with the layer contents so later code does
	        		// not treat a removed sprite as still falling.
	        		fallingBonus = null;
	        		balls.clear();
	        		
	        		lb.build(context, scene, engine, bricks, pmanager.getLevel());
	                
	                // A fresh default-size paddle replaces the old one, so size, shooting and grab
	                // flags do not carry into the new level.
	                Resources.getInstance().platform = new Platform(0.0f, 0.0f, Resources.getInstance().getTiledTextureRegion("plate_default.png"));
	                Resources.getInstance().platform.resetPosition();
	                
	                scene.getBottomLayer().addEntity(Resources.getInstance().platform);
	                scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGun());
	                scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGrab());
                	
                	// Falling-brick mode and the zap guard start over on each level.
                	setFallingBricks(false);
                	zapActivated = false;
                	                	
                	// The ball is spawned last because resetAll positions it on the paddle just
                	// created.
                	newBall(null);
	    		}
	    		break;
	    		
            case BONUS_ZAP_BRICKS:
    			// Types 2, 5 and 6 switch to tile 1, and types 3 and 7 to tile 2. Every brick
    			// except type 4 becomes type 1. The guard is set inside the loop, so with no
    			// bricks it stays false and a later zap can still run.
    			if(!zapActivated)
    			{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ZapBricks);

                    for(Iterator<Brick> q = bricks.iterator(); q.hasNext();)
                    {
                        tmpBrick = q.next();
                        if(tmpBrick.getType() == 2 || tmpBrick.getType() == 5 || tmpBrick.getType() == 6)
                            tmpBrick.setCurrentTileIndex(1);
                        else if(tmpBrick.getType() == 3 || tmpBrick.getType() == 7)
                            tmpBrick.setCurrentTileIndex(2);
                        
                        if(tmpBrick.getType() != 4)
                        	tmpBrick.setType(1);
                        
                        zapActivated = true;
                    }
    			}
                break;
                
            case BONUS_SLOW_BALL:
	    		{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.SlowBall);
                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        // Shot balls keep their speed; every other ball is set to the minimum.
                        if(!tb.isShot())
                        	tb.setCommonVelocity(Constants.MIN_BALL_VELOCITY);
                    }
	    		}
                break;
            
            case BONUS_MULTIPLY_EXPLODING:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.MultiplyExploding);
                	
                	// Cells of the type-4 bricks are collected first, so bricks converted below do
                	// not spread the effect further within this catch.
                	ArrayList<Point> points = new ArrayList<Point>();
                	for(ListIterator<Brick> listIterator = bricks.listIterator(); listIterator.hasNext();)
                	{
                		tmpBrick = listIterator.next();
                		if(tmpBrick.getType() == 4)
                			points.add(new Point(tmpBrick.getCellX(), tmpBrick.getCellY()));
                	}
                	
                	for(Iterator<Point> pi = points.iterator(); pi.hasNext();)
                	{
                		Point p = pi.next();
                    	for(ListIterator<Brick> listIterator = bricks.listIterator(); listIterator.hasNext();)
                    	{
                    		tmpBrick = listIterator.next();
                    		// Matches the four direct neighbours of p, not diagonals, whatever
                    		// their type. For p = (3,5) it matches cells (3,6), (4,5), (2,5) and
                    		// (3,4).
                    		if(	p.x == tmpBrick.getCellX() && p.y == tmpBrick.getCellY() - 1 || 
                    			p.x == tmpBrick.getCellX() - 1 && p.y == tmpBrick.getCellY() ||
                    			p.x == tmpBrick.getCellX() + 1 && p.y == tmpBrick.getCellY() ||
                    			p.x == tmpBrick.getCellX() && p.y == tmpBrick.getCellY() + 1)
                    		{
                    			scene.getBottomLayer().removeEntity(tmpBrick);
                    			// Removing and inserting through the same ListIterator keeps the
                    			// list valid during the loop. The inserted brick goes before the
                    			// cursor, so this pass does not visit it.
                    			listIterator.remove();
                    			// The cell is read before tmpBrick is reassigned to the new brick.
                    			int cellX = tmpBrick.getCellX();
                    			int cellY = tmpBrick.getCellY();
                    			// The replacement uses a clone of the cached tiled region rather
                    			// than the shared one, and is set to type and kind 4 at the same
                    			// cell.
                    			tmpBrick = new Brick(tmpBrick.getX(), tmpBrick.getY(), Resources.getInstance().getTiledTextureRegion("stone_explode.png").clone());
                    			tmpBrick.setAnimation("ani_expl_ninja.png", "ani_expl_ninja.png");
                    			tmpBrick.setAnimated(true);
                    			tmpBrick.setType(4);
                    			tmpBrick.setKind(4);
                    			tmpBrick.setCell(cellX, cellY);
                    			listIterator.add(tmpBrick);
                    			scene.getBottomLayer().addEntity(tmpBrick);
                    		}
                    	}	
                	}		
            	}
                break;
            
            // Costs a life, removes every ball and any falling bonus, returns the paddle to normal
            // size and its start position, then serves a new ball, with touch disabled in between.
            case BONUS_KILL_PADDLE:
            	{
            		AudioManager.getInstance().play(AudioManager.AudioType.LOST_LIFE);
            		
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.KillPaddle);
            		
            		setTouchAllow(false);
            		            		
            		pmanager.setLifes(pmanager.getLifes() - 1);
                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        
                        // A ball's particle system is hidden and removed only when its fire tail
                        // is on.
                        if(tb.isFireTail())
                        {
            				tb.getParticles().getParticleSystem().setVisible(false);
            				scene.getBottomLayer().removeEntity(tb.getParticles().getParticleSystem());
                        }
                        
    					scene.getBottomLayer().removeEntity(tb);
                    }
                    
                    balls.clear();
                    
                    // During a catch from update this is the bonus being activated, so its sprite
                    // is removed here.
                    if(fallingBonus != null)
                    {
                    	fallingBonus.setVisible(false);
                    	scene.getBottomLayer().removeEntity(fallingBonus);
                    	fallingBonus = null;
                    }
                    
            		// Only a non-normal paddle is replaced, which avoids rebuilding one that is
            		// already the default.
            		if(Resources.getInstance().platform.getSize() != Platform.PlatformSize.NORMAL)
            			resizePlatform(Platform.PlatformSize.NORMAL);
            		
            		Resources.getInstance().platform.resetPosition();
            		
            		setFallingBricks(false);
            		
            		newBall(null);
            		
            		setTouchAllow(true);
            	}
                break;
                
            case BONUS_MINI_BALL:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.MiniBall);
                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        if(!tb.isShot())
                        {
	                        // A ball for which isStay is true is pushed before it is shrunk; shot
	                        // balls are skipped.
	                        if( tb.isStay() )
	                        	tb.push();
	                        
	                        tb.small();
                        }
                    }
            	}
                break;
                
            case BONUS_FAST_BALL:
            	{
                    // Sets every non-shot ball to the maximum speed.
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.FastBall);
                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        if(!tb.isShot())
                        	tb.setCommonVelocity(Constants.MAX_BALL_VELOCITY);
                    }
            	}
                break;
                
            case BONUS_MINI_PADDLE:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.MiniPaddle);
	    			// Always shrinks to SMALL, whatever the current size.
	    			resizePlatform(Platform.PlatformSize.SMALL);
            	}
                break;
                
            case BONUS_FALLING_BRICKS:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.FallingBricks);
                    
                    // max ends as the deepest brick row, or 1 if there are no bricks or all sit at
                    // row 1 or above.
                    int max = 1;
                    for(Iterator<Brick> a = bricks.iterator(); a.hasNext();)
                    {
                        tmpBrick = a.next();
                        if( tmpBrick.getCellY() > max )
                        	max = tmpBrick.getCellY();
                    }
                    
                    // The first catch only arms the mode. A later catch moves every brick down
                    // once if the deepest row is still under LEVEL_BUILDER_CELL_Y_MAX; otherwise
                    // the flag is simply set again. For example, an armed mode with the deepest
                    // row at 5 and a limit above 5 calls down() on all bricks.
                    if(isFallingBricks() && max < Constants.LEVEL_BUILDER_CELL_Y_MAX)
                    {
                    	for(Iterator<Brick> a = bricks.iterator(); a.hasNext();)
                    	{
                    		tmpBrick = a.next();
                    		tmpBrick.down();
                    	}
                    }
                    else
                    {
                    	setFallingBricks(true);
                    }
            	}
                break;
                
            case BONUS_EXPAND_PADDLE:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ExpandPaddle);
                    
                	// Grows one step capped at BIG, so a small paddle expanded twice goes small,
                	// then normal, then big.
                	if(Resources.getInstance().platform.getSize() == Platform.PlatformSize.SMALL)
	    				resizePlatform(Platform.PlatformSize.NORMAL);
	    			else 
	    				resizePlatform(Platform.PlatformSize.BIG);
            	}
                break;
                
            case BONUS_SHRINK_PADDLE:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.ShrinkPaddle);
                    // Shrinks one step with SMALL as the floor: big becomes normal, and normal or
                    // small becomes small.
                    if(Resources.getInstance().platform.getSize() == Platform.PlatformSize.BIG)
                    	resizePlatform(Platform.PlatformSize.NORMAL);
                    else 
                    	resizePlatform(Platform.PlatformSize.SMALL);
            	}
                break;
                
            case BONUS_SPLIT_BALL:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.SplitBall);

                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        // Shot balls are removed first through the iterator, so they are neither
                        // split nor left changing the list mid-loop.
                        if(tb.isShot())
                        {
                        	scene.getBottomLayer().removeEntity(tb);
                        	ib.remove();
                        }
                    }
                    
                    // The loop walks a shallow copy because newBall appends to balls, and walking
                    // balls itself while it grows would throw ConcurrentModificationException. Two
                    // balls become four.
                    ArrayList<Ball> al = (ArrayList<Ball>)balls.clone();
                    
                    for(Iterator<Ball> ib = al.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        if(!tb.isShot())
                        {
	                        if(tb.isStay())
	                        	tb.push();
	                        
	                        newBall(tb);
                        }
                    }
                    
                    // Clearing the copy leaves the shared ball list untouched.
                    al.clear();
                }
                break;
                
            case BONUS_MEGA_BALL:
            	{
                    OpenFeintHelper.addAchievementToOpenFeint(OpenFeintHelper.OpenFeintAchievement.MegaBall);
                    for(Iterator<Ball> ib = balls.iterator(); ib.hasNext();)
                    {
                    	tb = ib.next();
                        // Non-shot balls are pushed if staying and then enlarged; shot balls are
                        // left alone.
                        if(!tb.isShot())
                        {
	                        if( tb.isStay() )
	                        	tb.push();
	                        
	                        tb.big();
                        }
                    }
                }
                break;
	    	
    	}
    }
  
    /**
     * The pickup sprite is thrown upward and sideways toward the screen centre, then pulled down
     * at 200 units per second squared. The throw splits BONUS_VELOCITY 30% sideways and 70%
     * upward. With BONUS_VELOCITY 100 in the right half it starts at (-30,-70), and y grows
     * downward, as the destroy-line check in update shows.
     */
    private class Bonus extends Sprite
    {
    	/**
    	 * The default 15 is overwritten by setType in every branch of probablyCreate.
    	 */
    	private int type = 15;
    	
		public Bonus(float pX, float pY, TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
			if(pX > Constants.CAMERA_WIDTH/2)
			{
				this.setVelocity(-Constants.BONUS_VELOCITY * 0.3f, -Constants.BONUS_VELOCITY * 0.7f);
				this.setAcceleration(0.0f, 200.0f);
			}
			else
			{
				this.setVelocity(Constants.BONUS_VELOCITY * 0.3f, -Constants.BONUS_VELOCITY * 0.7f);
				this.setAcceleration(0.0f, 200.0f);
			}
		}
		
		/**
		 * Adds nothing beyond the superclass update.
		 */
		@Override
		protected void onManagedUpdate(float pSecondsElapsed)	
		{	
			super.onManagedUpdate(pSecondsElapsed);
		}
    	
    	public void setType(int type)
    	{
    		this.type = type;
    	}
    	
    	public int getType()
    	{
    		return this.type;
    	}
    }
       
    /**
     * Fires two shot balls straight up from the gun's height. They are inset from each paddle edge
     * by a margin that depends on paddle size, and BALL_SIZE is subtracted on the right so both
     * sit symmetric. With paddle x 100, width 80, margin 10 and size 8, they start at x 110 and
     * 162.
     */
    public void shotPlatform()
    {
    	int margin = 0;
    	if(Resources.getInstance().platform.getSize() == Platform.PlatformSize.SMALL)
    		margin = Resources.getInstance().BALL_SMALL_MARGIN;
    	else if(Resources.getInstance().platform.getSize() == Platform.PlatformSize.BIG)
    		margin = Resources.getInstance().BALL_BIG_MARGIN;
    	else
    		margin = Resources.getInstance().BALL_DEF_MARGIN;
    	
    	Ball s1 = new Ball(Resources.getInstance().platform.getX() + margin, Resources.getInstance().platform.getGun().getY(), Resources.getInstance().getTextureRegion("ball.png"));
    	s1.setVelocity(0, -Constants.SHOT_BALL_VELOCITY); 
    	s1.setShot(true);
    	
    	Ball s2 = new Ball(Resources.getInstance().platform.getX() + Resources.getInstance().platform.getWidth() - margin - Resources.getInstance().BALL_SIZE, Resources.getInstance().platform.getGun().getY(), Resources.getInstance().getTextureRegion("ball.png"));
    	s2.setVelocity(0, -Constants.SHOT_BALL_VELOCITY);
    	s2.setShot(true);
		
    	balls.add(s1);
    	balls.add(s2);
    	
    	scene.getBottomLayer().addEntity(s1);
    	scene.getBottomLayer().addEntity(s2);
    	
    	// Each flash is centred on its shot's top-left corner.
    	shot1.setPosition(s1.getX() - shot1.getWidth()/2, s1.getY() - shot1.getHeight()/2);
    	shot2.setPosition(s2.getX() - shot2.getWidth()/2, s2.getY() - shot2.getHeight()/2);
    	
    	shot1.setVisible(true);
    	shot2.setVisible(true);
    	
    	scene.getBottomLayer().addEntity(shot1);
    	scene.getBottomLayer().addEntity(shot2);
    	
    	// The animations play once without looping; clearShot later waits for them to stop.
    	shot1.animate(Constants.ANIMATION_DELAY, false);
    	shot2.animate(Constants.ANIMATION_DELAY, false);
    
    	shotAnimation = true;
    }
    
    /**
     * Hides and removes both flashes unconditionally and clears the flag.
     */
    public void forceClearShot()
    {
		shot1.setVisible(false);
		shot2.setVisible(false);
		scene.getBottomLayer().removeEntity(shot1);
		scene.getBottomLayer().removeEntity(shot2);	
		shotAnimation = false;
    }
    
    public void clearShot()
    {
		// Only shot1 is checked, because both flashes start together with the same delay.
		if(!shot1.isAnimationRunning() && shotAnimation)
			forceClearShot();	
    }
    
    /**
     * Replaces the paddle object in Resources with one of the requested size and re-adds it, its
     * gun and its grab to the scene.
     */
    public void resizePlatform(Platform.PlatformSize s)
    {
    	// remove all
		scene.getBottomLayer().removeEntity(Resources.getInstance().platform.getGrab());
		scene.getBottomLayer().removeEntity(Resources.getInstance().platform.getGun());
		scene.getBottomLayer().removeEntity(Resources.getInstance().platform);
		
		// The flags are read before the Resources reference is replaced; afterwards only the new
		// paddle is reachable there.
		boolean gp = Resources.getInstance().platform.isGrabPaddle();
		boolean cs = Resources.getInstance().platform.isCanShot();
		
		if(s == Platform.PlatformSize.NORMAL)
		{
			// Each new paddle is built at the old left edge plus half the old width, at the old y.
			Resources.getInstance().platform = new Platform(Resources.getInstance().platform.getX() + Resources.getInstance().platform.getWidth()/2, Resources.getInstance().platform.getY(), Resources.getInstance().getTiledTextureRegion("plate_default.png"));
		}
		else if(s == Platform.PlatformSize.SMALL)
		{
			Resources.getInstance().platform = new Platform(Resources.getInstance().platform.getX() + Resources.getInstance().platform.getWidth()/2, Resources.getInstance().platform.getY(), Resources.getInstance().getTiledTextureRegion("plate_small.png"));
			// A small paddle also gets half of the collision width it was constructed with.
			Resources.getInstance().platform.setCollideWidth(Resources.getInstance().platform.getCollideWidth()/2);
		}
		else
		{
			Resources.getInstance().platform = new Platform(Resources.getInstance().platform.getX() + Resources.getInstance().platform.getWidth()/2, Resources.getInstance().platform.getY(), Resources.getInstance().getTiledTextureRegion("plate_big.png"));
		}
		
		// Records the size so the expand, shrink and kill-paddle logic can read it.
		Resources.getInstance().platform.setSize(s);
		Resources.getInstance().platform.setCanShot(cs);
		Resources.getInstance().platform.setGrabPaddle(gp);
		
        scene.getBottomLayer().addEntity(Resources.getInstance().platform);
        scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGun());
        scene.getBottomLayer().addEntity(Resources.getInstance().platform.getGrab());
    }
    
	/**
	 * Touch is allowed by default, and KILL_PADDLE turns it off and on again in one call.
	 */
	public void setTouchAllow(boolean touchAllow)
	{
		this.touchAllow = touchAllow;
	}
	
	public boolean isTouchAllow()
	{
		return touchAllow;
	}
    
}
