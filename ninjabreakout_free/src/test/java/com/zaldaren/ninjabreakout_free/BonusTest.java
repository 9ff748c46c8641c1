package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.ninjabreakout_free.Platform.PlatformSize;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusTest extends GameBase {

	@Test
	public void aBonusDropsFromABrokenBrickAndTheCaughtOneTakesEffect() throws Exception {
		play(null, 1);
		Brick brick = bricks().get(16);
		Ball ball = balls().get(0);
		hitFromBelow(ball, brick);
		// a drop (one brick in ten), then the extra life's share of the drops
		BonusManager.random = dice(0.05f, 0.23f);
		frames(1);
		assertTrue(brick.isDestroyed());
		Object bonus = get(bonuses(), "fallingBonus");
		assertNotNull(bonus);
		// the ball rests on the paddle while the bonus arcs down onto it
		ball.resetAll(paddle());
		for (int i = 0; i < 300 && get(bonuses(), "fallingBonus") != null; i++) frames(1);
		assertEquals(4, pm().getLifes());
		assertEquals(1 + 10, pm().getScore());
		assertFalse(layerHolds(bonus));
	}

	@Test
	public void oneBrickInTenDropsABonusWhoseKindFollowsItsShare() throws Exception {
		play(null, 1);
		Brick brick = bricks().get(0);
		BonusManager bm = bonuses();
		BonusManager.random = dice(0.11f);
		bm.probablyCreate(brick);
		assertNull(get(bm, "fallingBonus"));
		float[] upTo = {0.04f, 0.1f, 0.14f, 0.18f, 0.22f, 0.24f, 0.25f, 0.29f, 0.35f, 0.41f, 0.49f, 0.55f, 0.61f, 0.67f, 0.73f, 0.8f, 0.87f, 0.93f, 0.97f, 0.99f};
		for (int i = 0; i < upTo.length; i++) {
			set(bm, "fallingBonus", null);
			BonusManager.random = dice(0.1f, upTo[i]);
			bm.probablyCreate(brick);
			assertEquals("share up to " + upTo[i], Math.min(i + 1, 19), get(get(bm, "fallingBonus"), "type"));
		}
		// only one bonus falls at a time
		Object falling = get(bm, "fallingBonus");
		BonusManager.random = dice(0f, 0f);
		bm.probablyCreate(brick);
		assertSame(falling, get(bm, "fallingBonus"));
	}

	@Test
	public void ballBonusesChangeEveryBall() throws Exception {
		play(null, 1);
		BonusManager bm = bonuses();
		Ball ball = balls().get(0);
		bm.activate(BonusManager.BONUS_FAST_BALL);
		assertEquals(Constants.MAX_BALL_VELOCITY, ball.getCommonVelocity());
		bm.activate(BonusManager.BONUS_SLOW_BALL);
		assertEquals(Constants.MIN_BALL_VELOCITY, ball.getCommonVelocity());
		bm.activate(BonusManager.BONUS_THRU_BRICK);
		assertTrue(ball.isMega());
		bm.activate(BonusManager.BONUS_FIREBALL);
		assertTrue(ball.isFireTail());
		assertTrue(layerHolds(ball.getParticles().getParticleSystem()));
		// mini ball launches a resting ball
		bm.activate(BonusManager.BONUS_MINI_BALL);
		assertFalse(ball.isStay());
		assertEquals(Resources.getInstance().BALL_SM_WIDTH, ball.getWidth(), 0);
		bm.activate(BonusManager.BONUS_MEGA_BALL);
		assertEquals(Resources.getInstance().BALL_BG_WIDTH, ball.getWidth(), 0);
		// split: a twin with the mirrored sideways speed and the same powers
		bm.activate(BonusManager.BONUS_SPLIT_BALL);
		assertEquals(2, balls().size());
		Ball twin = balls().get(1);
		assertEquals(-ball.getVelocityX(), twin.getVelocityX(), 0.01);
		assertEquals(ball.getVelocityY(), twin.getVelocityY(), 0.01);
		assertTrue(twin.isMega());
		assertTrue(twin.isFireTail());
		assertTrue(layerHolds(twin));
		assertEquals(7 * 10, pm().getScore());
	}

	@Test
	public void paddleBonusesChangeThePaddle() throws Exception {
		play(null, 1);
		BonusManager bm = bonuses();
		bm.activate(BonusManager.BONUS_SHOOTING_PADDLE);
		assertTrue(paddle().getGun().isVisible());
		// a touch above the paddle fires two shots; a live shot holds back the next
		h.touch(240, 300);
		frames(1);
		assertEquals(2, shots());
		h.touch(240, 300);
		frames(1);
		assertEquals(2, shots());
		bm.activate(BonusManager.BONUS_GRAB_PADDLE);
		assertTrue(paddle().getGrab().isVisible());
		float centre = paddle().getCenterX();
		bm.activate(BonusManager.BONUS_MINI_PADDLE);
		assertEquals(PlatformSize.SMALL, paddle().getSize());
		assertEquals(paddle().getWidth() / 2, paddle().getCollideWidth(), 0);
		assertEquals(centre, paddle().getCenterX(), 1);
		assertTrue(paddle().isCanShot());
		assertTrue(paddle().isGrabPaddle());
		assertTrue(layerHolds(paddle()));
		bm.activate(BonusManager.BONUS_EXPAND_PADDLE);
		assertEquals(PlatformSize.NORMAL, paddle().getSize());
		bm.activate(BonusManager.BONUS_EXPAND_PADDLE);
		assertEquals(PlatformSize.BIG, paddle().getSize());
		assertEquals(Resources.getInstance().PLATE_BG_WIDTH, paddle().getWidth(), 0);
		bm.activate(BonusManager.BONUS_SHRINK_PADDLE);
		assertEquals(PlatformSize.NORMAL, paddle().getSize());
		// kill paddle: a life less, one new ball resting on a plain paddle in the middle
		bm.activate(BonusManager.BONUS_KILL_PADDLE);
		assertEquals(2, pm().getLifes());
		assertEquals(1, balls().size());
		assertTrue(balls().get(0).isStay());
		assertEquals(Constants.getPlatformX(), paddle().getCenterX(), 0);
		assertFalse(paddle().isCanShot());
		assertFalse(paddle().isGrabPaddle());
		assertTrue(bm.isTouchAllow());
	}

	@Test
	public void brickBonusesChangeTheBricks() throws Exception {
		play(null, 1);
		BonusManager bm = bonuses();
		List<Brick> b = bricks();
		// zap, once a level: every brick but the exploding ones becomes a plain one
		b.get(7).setType(Brick.BRICK_TRIPLE);
		b.get(6).setType(Brick.BRICK_IMPENETRABLE);
		b.get(9).setType(Brick.BRICK_EXPLODING);
		bm.activate(BonusManager.BONUS_ZAP_BRICKS);
		assertEquals(Brick.BRICK_PLAIN, b.get(7).getType());
		assertEquals(2, b.get(7).getTextureRegion().getCurrentTileIndex());
		assertEquals(Brick.BRICK_PLAIN, b.get(6).getType());
		assertEquals(1, b.get(6).getTextureRegion().getCurrentTileIndex());
		assertEquals(Brick.BRICK_EXPLODING, b.get(9).getType());
		b.get(7).setType(Brick.BRICK_TRIPLE);
		bm.activate(BonusManager.BONUS_ZAP_BRICKS);
		assertEquals(Brick.BRICK_TRIPLE, b.get(7).getType());
		// multiply exploding: the four side neighbours of cell (3,3) become exploding, not the corners
		bm.activate(BonusManager.BONUS_MULTIPLY_EXPLODING);
		for (Brick brick : b) {
			int dx = Math.abs(brick.getCellX() - 3), dy = Math.abs(brick.getCellY() - 3);
			assertEquals(dx + dy <= 1, brick.getType() == Brick.BRICK_EXPLODING);
		}
		assertEquals(24, b.size());
		// set off exploding: they all go, with their neighbours: every brick of columns 2..5
		bm.activate(BonusManager.BONUS_SET_OFF_EXPLODING);
		for (Brick brick : b) assertEquals(brick.getCellX() <= 5, brick.isDestroyed());
		// falling bricks: the first catch arms it, the next moves every brick a row down
		bm.activate(BonusManager.BONUS_FALLING_BRICKS);
		assertTrue(bm.isFallingBricks());
		assertEquals(102f, b.get(0).getY(), 0);
		bm.activate(BonusManager.BONUS_FALLING_BRICKS);
		assertEquals(3, b.get(0).getCellY());
		assertEquals(150f, b.get(0).getY(), 0);
		assertEquals(6 * 10, pm().getScore());
	}

	private int shots() {
		int n = 0;
		for (Ball ball : balls()) if (ball.isShot()) n++;
		return n;
	}

	private boolean layerHolds(Object entity) {
		org.anddev.andengine.entity.layer.Layer bottom = game.getEngine().getScene().getBottomLayer();
		for (int i = 0; i < bottom.getEntityCount(); i++) if (bottom.getEntity(i) == entity) return true;
		return false;
	}
}
