/*
 * Moves and draws the ball, and also shots, which are balls with the shot flag set. The speed
 * magnitude lives in velocity and grows on a timer. After each bounce, normalizeVelocity rescales
 * the engine velocity vector to that speed, so collisions change only direction. Each frame,
 * onManagedUpdate reflects the ball off the side walls and the score bar, and raises out when a
 * shot reaches the top or the ball drops below the screen. Size, fire and stone looks swap the
 * texture through Resources.updateTexture and resize both the sprite and its texture region.
 */
package com.zaldaren.ninjabreakout_free;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Класс Ball - шар, панда, которой мы отбиваем.
 */
public class Ball extends Sprite
{
	/**
	 * Seconds since the last speed increase; it keeps counting while the ball rests.
	 */
	private float accelerationTimer;
	/**
	 * Speed magnitude that normalizeVelocity scales the velocity vector to.
	 */
	private int velocity = 0;
	private Particles particles = null;
	/**
	 * True while the ball rests; any setVelocity call clears it.
	 */
	private boolean stay = true;
	private boolean out = false;
	private boolean mega = false;
	private boolean shot = false;
	enum BallSize {SMALL, NORMAL, BIG}
	private BallSize size = BallSize.NORMAL;
	
	public Ball(float pX, float pY, TextureRegion pTextureRegion) 
	{
		super(pX, pY, pTextureRegion);
		velocity = Constants.DEFAULT_BALL_VELOCITY;
		// Sprite and texture region are sized together, here and in every later resize.
		setWidth(Resources.getInstance().BALL_DEF_WIDTH);
        setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
        getTextureRegion().setWidth(Resources.getInstance().BALL_DEF_WIDTH);
        getTextureRegion().setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
	}
	
	// Привязать хвост пламени.	
	public void setParticles(Particles p)
	{
		particles = p;
		fireTail(false);
	}
	
	public Particles getParticles()
	{
		return particles;
	}
	
	// Отобразить пламя огня.
	public void fireTail(boolean visible)
	{
		if (particles != null)
		{
			particles.setPosition(getX(), getY());
			particles.getParticleSystem().setVisible(visible);
		}
		// Hiding the tail leaves the fire texture in place; resetAll restores the default through
		// normal().
		if (visible)
		{
			if (size == BallSize.SMALL)
			{
				Resources.getInstance().updateTexture("default_panda.png", "small_fire_panda.png");
				setWidth(Resources.getInstance().BALL_SM_WIDTH);
		        setHeight(Resources.getInstance().BALL_SM_HEIGHT);
		        getTextureRegion().setWidth(Resources.getInstance().BALL_SM_WIDTH);
		        getTextureRegion().setHeight(Resources.getInstance().BALL_SM_HEIGHT);
			}
			else if (size == BallSize.BIG)
			{
				Resources.getInstance().updateTexture("default_panda.png", "big_fire_panda.png");
				setWidth(Resources.getInstance().BALL_BG_WIDTH);
		        setHeight(Resources.getInstance().BALL_BG_HEIGHT);
		        getTextureRegion().setWidth(Resources.getInstance().BALL_BG_WIDTH);
		        getTextureRegion().setHeight(Resources.getInstance().BALL_BG_HEIGHT);
			}
			else
			{
				Resources.getInstance().updateTexture("default_panda.png", "fire_panda.png");
				setWidth(Resources.getInstance().BALL_DEF_WIDTH);
		        setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
		        getTextureRegion().setWidth(Resources.getInstance().BALL_DEF_WIDTH);
		        getTextureRegion().setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
			}
		}
		
	}
	
	public  boolean isFireTail()
	{
		// Fire state is read from the tail's visibility, so a ball without particles is never on
		// fire.
		if (particles != null)
			return particles.getParticleSystem().isVisible();
		else
			return false;
	}
	
	public boolean collideWith(IShape pOtherShape)
	{
		return super.collidesWith(pOtherShape);
	}
	
	// 1 или -1 в зависимости от того, с какой стороны линии лежит точка.
	public static int pointNearLine(float lp1x,float lp1y, float lp2x,float lp2y,float tpx,float tpy) 
	{
		// Sign of the 2D cross product of the line direction and the point offset. For a line from
		// (0,0) to (10,0), point (5,3) gives 10*3 - 0*5 = 30, so 1; point (5,-3) gives -1. A point
		// exactly on the line also gives -1.
		return (((lp2x - lp1x) * (tpy - lp1y)- (lp2y - lp1y) * (tpx - lp1x)) > 0) ? 1 : -1;
	}
	
	// Коллизия с кирпичом.
	private float centerX;
	private float centerY;
	private int side1;
	private int side2;
	
	/**
	 * The centre and side fields above are scratch storage reused on each call. A mega ball skips
	 * the reflection and keeps its direction through the brick.
	 */
	public boolean collideWithBrick(Brick brick)
	{
		// Если не мега шар.
		if (!isMega())
		{
			// Вектор скорости меняется, исходя из физики столкновения.
			centerX = getX() + getWidth() / 2;
			centerY = getY() + getHeight() / 2;
			
			// Определить положение центра шара относительно диагоналей кирпича.
			side1 = pointNearLine(brick.getX(), brick.getY(), brick.getX() + brick.getWidth(), brick.getY() + 
					brick.getHeight(), centerX, centerY);
			side2 = pointNearLine(brick.getX(), brick.getY() + brick.getHeight(), brick.getX() + brick.getWidth(), 
					brick.getY(), centerX, centerY);

			// The two diagonals split the brick into four triangles. For a 10x10 brick at (0,0):
			// centre (5,-5) gives -1,-1 and sends the ball up; (15,5) gives -1,1 and sends it
			// right; (-5,5) gives 1,-1 and sends it left; (5,15) gives 1,1 and sends it down.
			// Using abs rather than negation means a repeat of the same hit does not flip the
			// direction back.
			if (side1 == -1)
			{
				if (side2 == -1)
					setVelocityY(-Math.abs(getVelocityY()));
				else
					setVelocityX(Math.abs(getVelocityX()));
			}
			else
			{
				if (side2 == -1)
					setVelocityX(-Math.abs(getVelocityX()));
				else
					setVelocityY(Math.abs(getVelocityY()));
			}
		}
		
		// Runs for mega balls too, so their speed is brought back to velocity even without a
		// reflection.
		normalizeVelocity();
		// Если шот, то удалить его следующим шагом.
		if (isShot())
			setOut(true);
		// The brick decides its own damage, and its result is returned unchanged.
		return brick.collide(this);
	}
	
	// Таким образом выставляются нужные значения скорости шара.
	public void normalizeVelocity()
	{
		// The factor is velocity divided by the vector's length: (3,-4) with velocity 10 has
		// length 5 and factor 2, giving (6,-8). The vector must be nonzero for the factor to be
		// finite. Ending in setVelocity also marks the ball as moving.
		float inv_length = (float)(getCommonVelocity() / Math.sqrt(getVelocityX()*getVelocityX()+getVelocityY()*getVelocityY()));
        setVelocity(getVelocityX()*inv_length, getVelocityY()*inv_length);
	}
	
	// Придать шару скорость.
	public void push()
	{
		// Angle in degrees from where the ball centre sits across the platform: fraction 0 at its
		// left edge maps to -MAX_ANGLE, 0.5 to 0 and 1 to +MAX_ANGLE. A centre at the quarter
		// point gives -MAX_ANGLE/2, leaning left.
		float angle = ((getX() + getWidth() / 2) - Resources.getInstance().platform.getX()) / 
				Resources.getInstance().platform.getWidth() * 2 * Constants.MAX_ANGLE - Constants.MAX_ANGLE;
		angle = (float) Math.PI * angle / 180;
		setVelocityX(velocity * (float)Math.sin(angle));
		// Vertical speed is always negative, so the ball goes upward whatever the angle.
		setVelocityY(-Math.abs(velocity * (float)Math.cos(angle)));
		normalizeVelocity();
	}
	
	/*
	 * Возвращает true при обычной коллизии с платформой;
	 * при магнитной платформе шар прилипает к ней и возвращается false.
	*/
	public boolean collideWithPlatform(Platform platform)
	{	
		// Шот с платформой не сталкивается.
		if (shot)
			return false;

		// Если шар над платформой в пределах её ширины.
		if (getY() + getHeight() / 2 < Constants.getPlatformY() + 25 && 
				getX() + getWidth() > platform.getCenterX() - platform.getCollideWidth() / 2
			  && getX()  < platform.getCenterX() + platform.getCollideWidth() / 2)
		{
			// Обычная коллизия.
			if (!isStay() && !platform.isGrabPaddle())
			{
				// A hit needs the ball's vertical centre above the platform line plus 25 and its
				// span to overlap the collide width centred on the platform. The angle mapping is
				// the same as in push, but measured against the platform passed in.
				float angle = ((getX() + getWidth() / 2) - platform.getX()) / platform.getWidth() * 2 * Constants.MAX_ANGLE - Constants.MAX_ANGLE;
				angle = (float) Math.PI * angle / 180;
				setVelocityX(velocity * (float)Math.sin(angle));
				setVelocityY(-Math.abs(velocity * (float)Math.cos(angle)));
				normalizeVelocity();
			}
			// Магнитная коллизия.
			if (platform.isGrabPaddle())
			{
				// setVelocity clears stay, so setStay(true) must come after it. The ball is then
				// clamped inside the platform's edges and set on its top.
				setVelocity(0, 0);
				if (getX() + getWidth() > platform.getX() + platform.getWidth())
					setPosition(platform.getX() + platform.getWidth() - getWidth(), platform.getY() - getHeight());
				else if (getX()  < platform.getX())
					setPosition(platform.getX(), platform.getY() - getHeight());
				// Нормальное расстояние от шара до платформы, если она магнитная.
				else
					setPosition(getX(), platform.getY() - getHeight());
				// Поднимать шар, пока он пересекается с платформой.
				while (collidesWith(platform))
					setPosition(getX(), getY() - 1f);
				setStay(true);
				return false;
			}
			// Reached for a normal bounce, and also when a resting ball meets a non-magnetic
			// platform, whose velocity is then left unchanged.
			return true;
		}
		return false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		// Shots are tested against the score bar first, so they leave at the top instead of
		// bouncing.
		super.onManagedUpdate(pSecondsElapsed);
		// Шот, долетевший до верхней границы, удаляется.
		if (isShot() && getY() < Constants.SCORE_BAR_HEIGHT)
				setOut(true);
		else
		{
			// Таймер ускорения.
			accelerationTimer += pSecondsElapsed;
			// Чтобы не вылетал за границы.
			if (getX() < 0)
			{
				// abs keeps the ball heading inward on later frames while it is still past the
				// edge, though the wall sound plays on each such frame.
				setVelocityX(Math.abs(getVelocityX()));
				// Play wall hit sound.
				AudioManager.getInstance().play(AudioManager.AudioType.WALL);
			}
			else if (getX() + getWidth() > Constants.CAMERA_WIDTH)
			{
				setVelocityX(-Math.abs(getVelocityX()));
				// Play wall hit sound.
				AudioManager.getInstance().play(AudioManager.AudioType.WALL);
			}
			// The top bounce happens at the score bar's lower edge, not at y = 0.
			if (getY() < Constants.SCORE_BAR_HEIGHT)
			{
				setVelocityY(Math.abs(getVelocityY()));
				// Play wall hit sound.
				AudioManager.getInstance().play(AudioManager.AudioType.WALL);
			}
			else if (getY() + getHeight() > Constants.CAMERA_HEIGHT)
				setOut(true);
	
			// Задать позицию хвосту.
			if (particles != null && particles.getParticleSystem().isVisible())
				particles.setPosition(getX(), getY());
			
			// Если больше секунды и не в статичном положении, 
			// то увеличить скорость шара.
			if (accelerationTimer > Constants.ACCELERATION_TIME && !isStay())
			{
				// The timer resets only when a step is taken. Time spent resting still counts, so
				// a ball that rested longer than ACCELERATION_TIME speeds up on its first moving
				// frame.
				accelerationTimer = 0;
				// The check comes before the add, so velocity can end up as much as one step above
				// MAX_BALL_VELOCITY. The new speed reaches the vector only at the next
				// normalizeVelocity.
				if (velocity < Constants.MAX_BALL_VELOCITY)
					velocity += Constants.ACCELERATION_VELOCITY;
			}
		}
	}
	
	@Override
	public void setVelocity(float xv, float yv)
	{
		// Any call, even with zero, marks the ball as moving.
		super.setVelocity(xv, yv);
		setStay(false);
	}

	public void setStay(boolean stay) 
	{
		this.stay = stay;
	}

	public boolean isStay() 
	{
		return stay;
	}
	
	public void moveTo(Platform platform)
	{
		// Shifts the ball by the platform's movement since its old position, so a resting ball is
		// carried along.
		setPosition(getX() + platform.getX() - platform.getOldPositionX(), getY());
	}
	
	public void resetAll(Platform platform)
	{
		// Centres the ball on the platform with a 3-pixel offset and sets it on top. setStay(true)
		// must follow setVelocity, and normal() runs last to restore the default texture and size.
		setPosition((platform.getX() + platform.getWidth() / 2) - getWidth() / 2 + 3, 
				platform.getY() - getHeight());
		setVelocity(0, 0);
    	setStay(true);
    	setOut(false);
    	fireTail(false);
    	setMega(false);
    	normal();
	}
	
	public void setOut(boolean out) 
	{
		this.out = out;
	}

	public boolean isOut() 
	{
		return out;
	}
	
	public void setMega(boolean mega) 
	{
		// Shots ignore this. Clearing mega only drops the flag and leaves the stone texture in
		// place.
		if (!isShot())
		{
			this.mega = mega;
			if (mega)
			{
				// Установка текстуры.
				if (size == BallSize.SMALL)
				{
					Resources.getInstance().updateTexture("default_panda.png", "small_stone_panda.png");
					setWidth(Resources.getInstance().BALL_SM_WIDTH);
			        setHeight(Resources.getInstance().BALL_SM_HEIGHT);
			        getTextureRegion().setWidth(Resources.getInstance().BALL_SM_WIDTH);
			        getTextureRegion().setHeight(Resources.getInstance().BALL_SM_HEIGHT);
				}
				else if (size == BallSize.BIG)
				{
					Resources.getInstance().updateTexture("default_panda.png", "big_stone_panda.png");
					setWidth(Resources.getInstance().BALL_BG_WIDTH);
			        setHeight(Resources.getInstance().BALL_BG_HEIGHT);
			        getTextureRegion().setWidth(Resources.getInstance().BALL_BG_WIDTH);
			        getTextureRegion().setHeight(Resources.getInstance().BALL_BG_HEIGHT);
				}
				else
				{
					Resources.getInstance().updateTexture("default_panda.png", "stone_panda.png");
					setWidth(Resources.getInstance().BALL_DEF_WIDTH);
			        setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
			        getTextureRegion().setWidth(Resources.getInstance().BALL_DEF_WIDTH);
			        getTextureRegion().setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
				}
			}
		}
	}
	
	public boolean isMega() 
	{
		return mega;
	}
	
	public void small()
	{
		size = BallSize.SMALL;
		// The fire look wins over stone when both apply.
		if (isFireTail())
			Resources.getInstance().updateTexture("default_panda.png", "small_fire_panda.png");
		else if (isMega())
			Resources.getInstance().updateTexture("default_panda.png", "small_stone_panda.png");
		else
			Resources.getInstance().updateTexture("default_panda.png", "small_panda.png");
		setWidth(Resources.getInstance().BALL_SM_WIDTH);
        setHeight(Resources.getInstance().BALL_SM_HEIGHT);
        getTextureRegion().setWidth(Resources.getInstance().BALL_SM_WIDTH);
        getTextureRegion().setHeight(Resources.getInstance().BALL_SM_HEIGHT);
	}
	
	public void normal()
	{
		size = BallSize.NORMAL;
		// Always the plain texture, whatever the fire or mega state.
		Resources.getInstance().updateTexture("default_panda.png", "default_panda.png");
        setWidth(Resources.getInstance().BALL_DEF_WIDTH);
        setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
        getTextureRegion().setWidth(Resources.getInstance().BALL_DEF_WIDTH);
        getTextureRegion().setHeight(Resources.getInstance().BALL_DEF_HEIGHT);
	}
	
	public void big()
	{
		size = BallSize.BIG;
		if (isFireTail())
			Resources.getInstance().updateTexture("default_panda.png", "big_fire_panda.png");
		else if (isMega())
			Resources.getInstance().updateTexture("default_panda.png", "big_stone_panda.png");
		else
			Resources.getInstance().updateTexture("default_panda.png", "big_panda.png");
        setWidth(Resources.getInstance().BALL_BG_WIDTH);
        setHeight(Resources.getInstance().BALL_BG_HEIGHT);
        getTextureRegion().setWidth(Resources.getInstance().BALL_BG_WIDTH);
        getTextureRegion().setHeight(Resources.getInstance().BALL_BG_HEIGHT);
	}
	
	// Обычная скорость шара.
	public int getCommonVelocity() 
	{
		return velocity;
	}

	public void setCommonVelocity(int velocity) 
	{
		this.velocity = velocity;
		// A resting ball has a zero vector, which normalizeVelocity cannot scale, so only a moving
		// ball is rescaled.
		if (!isStay())
			normalizeVelocity();
	}
	
	// Клонирование шара.
	@Override
	public Ball clone()
	{
		Ball ball = null;
		try
		{
			// If cloning is refused, the trace is printed and null is returned.
			ball = (Ball)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}

		return ball;
	}
	
	public void copy(Ball b)
	{
		// stay is copied before setCommonVelocity, so a resting source skips normalization. The
		// size enum and velocity vector are not copied, and the width and height copied last
		// override any resize done by fireTail or setMega.
		setStay(b.isStay());
		fireTail(b.isFireTail());
		setMega(b.isMega());
		setCommonVelocity(b.getCommonVelocity());
		setStay(b.isStay());
		getTextureRegion().setWidth(b.getTextureRegion().getWidth());
		getTextureRegion().setHeight(b.getTextureRegion().getHeight());
		setWidth(b.getWidth());
        setHeight(b.getHeight());
	}
	
	public void setShot(boolean b)
	{
		if (b)
		{
			// Making a shot squares it to BALL_SIZE; clearing the flag leaves the size as it is.
			setSize(Resources.getInstance().BALL_SIZE, Resources.getInstance().BALL_SIZE);
			getTextureRegion().setWidth(Resources.getInstance().BALL_SIZE);
			getTextureRegion().setHeight(Resources.getInstance().BALL_SIZE);
		}
		shot = b;
	}
	
	public boolean isShot()
	{
		return shot;
	}

	public void setSize(BallSize size) 
	{
		// Only records the size; no texture or dimensions change here.
		this.size = size;
	}

	public BallSize getSize() 
	{
		return size;
	}
}
