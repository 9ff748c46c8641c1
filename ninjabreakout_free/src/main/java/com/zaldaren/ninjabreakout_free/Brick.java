/*
 * A brick whose type sets its starting hit count, held in life. collide applies one ball hit by
 * type rules and advances the tile frame as the brick cracks. Once life reaches 0, the brick hides
 * itself and, one frame per update, drives a break animation sprite that Resources looks up by
 * name, until isReadyToDelete reports it done. Grid cells let down shift the brick one row and let
 * explodeNeighbors find the surrounding bricks.
 */
package com.zaldaren.ninjabreakout_free;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Класс Brick - кирпич.
 */
public class Brick extends AnimatedSprite
{
	public final static int BRICK_PLAIN = 1;
	public final static int BRICK_DOUBLE = 2;
	public final static int BRICK_TRIPLE = 3;
	public final static int BRICK_EXPLODING = 4;
	public final static int BRICK_INVISIBLE = 5;
	public final static int BRICK_IMPENETRABLE = 6;
	public final static int BRICK_IMPACTOR = 7;

	/**
	 * Hits left: 0 means broken, and IMMORTAL_LIFES means collide never reports the brick for
	 * removal.
	 */
	private int life = 1;
	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private int kind = 1;
	private int type = BRICK_PLAIN;
	private boolean exploded = false;
	/**
	 * Break animation frame, advanced once per update after life reaches 0.
	 */
	private int animation = 0;
	private boolean animated = false;
	private String aniName = "ani_wood.png";
	private String aniExplode = "ani_wood_ninja.png";
	
	// Ячейка кирпича.
	private int cellX = 0;
	private int cellY = 0;
	
	public Brick(float pX, float pY, TiledTextureRegion pTextureRegion) 
	{
		super(pX, pY, pTextureRegion);
	}
	
	public void setAnimation(String name, String explodeName)
	{
		aniName = name;
		aniExplode = explodeName;
	}
	
	// Неуничтожимый кирпич.
	public boolean isImmortal()
	{
		return life == Constants.IMMORTAL_LIFES;	
	}
	
	// Тип кирпича важно знать для коллизии с шаром.	
	public void setType(int brickType)
	{
		type = brickType;
		
		// Unknown types fall back to one life. Calling this again resets life, as collide does on
		// a fire hit.
		switch (type)
		{
		case BRICK_DOUBLE:
			life = 2;
			break;
			
		case BRICK_TRIPLE:
			life = 3;
			break;
		// Взрывной кирпич всего одну жизнь дает, но это так, чтобы здоровье было. 
		case BRICK_EXPLODING:
			life = 1;
			break;
		// Со вторым касанием исчезнет.
		case BRICK_INVISIBLE:
			life = 2;
			break;
		case BRICK_IMPENETRABLE:
			life = Constants.IMMORTAL_LIFES;
			break;
		case BRICK_IMPACTOR:
			// 9 only marks an impactor that has not been hit; collide replaces it with
			// IMMORTAL_LIFES on the first hit.
			life = 9;
			break;
		default:
			life = 1;
			break;
		}
	}
	
	public void down()
	{
		// Опустить на этаж.
		setPosition(getX(), getY() + getHeight() + Constants.LEVEL_BUILDER_CELL_PADDING);
		// Keeping the cell in step with the position lets explodeNeighbors match the moved brick.
		setCell(getCellX(), getCellY() + 1);
	}
	
	public int getType()
	{
		return type;	
	}
	
	public void explode()
	{
		// Does not set exploded; in this class only collide sets that flag.
		aniName = aniExplode;
		life = 0;
	}
	
	// Коллизия с шаром.
	public boolean collide(Ball ball)
	{
		// Если мега шаром - то кирпич уничтожен.
		if (ball.isMega() || life == 0)
		{
			// Mega hits break every type, impenetrable and impactor included.
			life = 0;
			return true;
		}
		// Если пламенный шар, то взрывной.
		if (ball.isFireTail())
			setType(BRICK_EXPLODING);
		// A fire hit has already made the type exploding, so even an impenetrable brick breaks.
		// The result is true for every brick not at IMMORTAL_LIFES, including one with hits left,
		// such as a double brick going from 2 to 1; isDestroyed tells whether it actually broke.
		switch (type)
		{
		case BRICK_PLAIN:
		case BRICK_DOUBLE:
		case BRICK_TRIPLE:
			// A triple brick goes from 3 to 2 and from 2 to 1 with a new tile each time, then from
			// 1 to 0 with no tile change.
			life--;
			if (life > 0)
				nextTile();
			break;
		case BRICK_EXPLODING:
			explode();
				setExploded(true);
			break;
		case BRICK_INVISIBLE:
			life--;
			if (life > 0)
				nextTile();
			break;
		case BRICK_IMPENETRABLE:
			life = Constants.IMMORTAL_LIFES;
			break;
		case BRICK_IMPACTOR:
			// Only the first hit changes the tile; after that the brick counts as immortal.
			if (life == 9)
				nextTile();
			life = Constants.IMMORTAL_LIFES;
			break;
		}
		// Если не неуничтожимый кирпич, то вернуть для удаления.
		return life != Constants.IMMORTAL_LIFES;
	}
	
	// true - если кирпич разбит.
	public boolean isDestroyed()
	{
		return life == 0;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// Случайный запуск анимации кирпича.
		if (isAnimated())
		{
			// An idle animation starts when BonusManager.probability accepts a random float
			// against ANIMATION_PROBABILITY; otherwise a finished animation snaps back to tile 0.
			if (BonusManager.probability(BonusManager.random.nextFloat(), Constants.ANIMATION_PROBABILITY))
				animate(Constants.ANIMATION_DELAY, false);
			else if (!isAnimationRunning())
				setCurrentTileIndex(0);
		}
		
		// Если кирпич уничтожен, то отобразить анимацию.
		if (life == 0)
		{
			this.setVisible(false);
			
			// The animation sprite is rewound only if it was hidden, then placed on the brick and
			// set to this brick's frame counter.
			if (!Resources.getInstance().getAnimation(aniName).isVisible())
			{
				Resources.getInstance().getAnimation(aniName).setCurrentTileIndex(0);
				Resources.getInstance().getAnimation(aniName).setVisible(true);
			}
			Resources.getInstance().getAnimation(aniName).setPosition(getX(), getY());
			Resources.getInstance().getAnimation(aniName).setCurrentTileIndex(animation);
			animation++;
		}
	}
	
	// Установка ячейки кирпича.
	public void setCell(int x, int y)
	{
		cellX = x;
		cellY = y;
	}
	
	// Получить x-ячейки кирпича.
	public int getCellX()
	{
		return cellX;
	}
		
	// Получить y-ячейки кирпича.
	public int getCellY()
	{
		return cellY;
	}

				
	public void setExploded(boolean exploded) 
	{
		this.exploded = exploded;
	}

	public boolean isExploded() 
	{
		return exploded;
	}
			
	// Для удаления кирпича.
	public boolean isReadyToDelete()
	{
		// Counts updates, not seconds: the brick is ready ANIMATION_FRAMES updates after breaking.
		return life == 0 && animation >= Constants.ANIMATION_FRAMES;	
	}
	
	public void hideAnimation()
	{
		Resources.getInstance().getAnimation(aniName).setVisible(false);
	}
	
	// Разрешить анимацию.
	public void setAnimated(boolean animated) 
	{
		this.animated = animated;
	}

	public boolean isAnimated() 
	{
		return animated;
	}
	
	// Статика.
	// Взорвать соседние кирпичи.
	public static void explodeNeighbors(ArrayList<Brick> bricks, int x, int y)
	{
	    Iterator<Brick> i = bricks.iterator();
	    while (i.hasNext())
	    {
	    	// Matches the eight cells around (x, y) but not (x, y) itself: for (3,2), columns 2 to
	    	// 4 of rows 1 to 3. Every match explodes whatever its type, and nothing is removed
	    	// from the list.
	    	Brick tempExpBrick = i.next();
    		// Если кирпич рядом, то взорвать.
    		if (
    			(tempExpBrick.getCellX() == x - 1 && tempExpBrick.getCellY() == y - 1) 
    			|| (tempExpBrick.getCellX() == x && tempExpBrick.getCellY() == y - 1)
    			|| (tempExpBrick.getCellX() == x + 1 && tempExpBrick.getCellY() == y - 1)
    			|| (tempExpBrick.getCellX() == x - 1 && tempExpBrick.getCellY() == y)
    			|| (tempExpBrick.getCellX() == x + 1 && tempExpBrick.getCellY() == y)
    			|| (tempExpBrick.getCellX() == x - 1 && tempExpBrick.getCellY() == y + 1)
    			|| (tempExpBrick.getCellX() == x && tempExpBrick.getCellY() == y + 1)
    			|| (tempExpBrick.getCellX() == x + 1 && tempExpBrick.getCellY() == y + 1)
    			)
    		{
    			tempExpBrick.explode();
        	}
	    }
	}

	public void setKind(int kind) 
	{
		this.kind = kind;
	}

	public int getKind()
	{
		return kind;
	}
}
