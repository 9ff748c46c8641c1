/*
 * Checks how bricks react to balls in a level launched through GameBase. `play` starts level 1,
 * `hitFromBelow` sets a ball just inside a brick's lower edge moving up, and `frames` advances the
 * main looper's clock so the engine runs its frames. The first and third tests let a frame detect
 * the hit, while the second calls `collide` directly so each hit is counted apart from the ball's
 * motion. Assertions read the game's private lists and fields by reflection, so renaming fields
 * such as `bricks`, `pm` or `fireworkBrick` in the game breaks these tests.
 */
package com.zaldaren.ninjabreakout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BricksTest extends GameBase {

	@Test
	public void aBallBreaksABrickWhichScoresAnimatesAndGoes() throws Exception {
		play(null, 1);
		Ball ball = balls().get(0);
		Brick brick = bricks().get(16);
		assertEquals(4, brick.getCellY());
		// The ball starts overlapping the brick's bottom with a vertical speed of -300, so the
		// next frame has a collision to find.
		hitFromBelow(ball, brick);
		frames(1);
		assertEquals(1, pm().getScore());
		assertTrue(brick.isDestroyed());
		assertFalse(brick.isVisible());
		// The upward speed of -300 must have turned positive, so the ball bounced back down off
		// the brick.
		assertTrue(ball.getVelocityY() > 0);
		AnimatedSprite ruin = Resources.getInstance().getAnimation("ani_brick.png");
		assertTrue(ruin.isVisible());
		assertEquals(brick.getY(), ruin.getY(), 0);
		Firework fw = (Firework) Host.field(game, "fireworkBrick");
		assertTrue(fw.getParticleSystem().isVisible());
		// The firework is centred on the brick horizontally: its x is the brick's x plus half its
		// width.
		assertEquals(brick.getX() + brick.getWidth() / 2, fw.getX(), 0);
		// seven frames of ruins, then the brick leaves the list and the scene
		frames(9);
		// Level 1 starts with 24 bricks, so removing this one leaves 23.
		assertEquals(23, bricks().size());
		assertFalse(bricks().contains(brick));
		Layer bottom = game.getEngine().getScene().getBottomLayer();
		// Compared by identity, because the brick must be gone from the scene's bottom layer and
		// not merely hidden.
		for (int i = 0; i < bottom.getEntityCount(); i++) assertFalse(bottom.getEntity(i) == brick);
		assertFalse(ruin.isVisible());
	}

	@Test
	public void eachBrickTypeTakesItsOwnHits() throws Exception {
		play(null, 1);
		Ball ball = balls().get(0);
		List<Brick> b = bricks();
		assertEquals(1, hitsToBreak(ball, b.get(0), Brick.BRICK_PLAIN));
		assertEquals(2, hitsToBreak(ball, b.get(1), Brick.BRICK_DOUBLE));
		assertEquals(3, hitsToBreak(ball, b.get(2), Brick.BRICK_TRIPLE));
		assertEquals(2, hitsToBreak(ball, b.get(3), Brick.BRICK_INVISIBLE));
		assertEquals(-1, hitsToBreak(ball, b.get(4), Brick.BRICK_IMPENETRABLE));
		assertTrue(b.get(4).isImmortal());
		// an impactor turns to its second tile on the first hit and is unbreakable from then on
		Brick impactor = b.get(5);
		impactor.setType(Brick.BRICK_IMPACTOR);
		assertFalse(impactor.collide(ball));
		assertEquals(1, impactor.getTextureRegion().getCurrentTileIndex());
		assertFalse(impactor.collide(ball));
		assertEquals(1, impactor.getTextureRegion().getCurrentTileIndex());
		assertTrue(impactor.isImmortal());
		// a mega ball breaks even an unbreakable brick
		ball.setMega(true);
		assertTrue(b.get(4).collide(ball));
		assertTrue(b.get(4).isDestroyed());
	}

	@Test
	public void anExplodingBrickTakesItsEightNeighboursAlong() throws Exception {
		play(null, 1);
		Ball ball = balls().get(0);
		// cell (3,4) in rows 2..4 of columns 2..9; its neighbour (4,3) is unbreakable
		Brick bomb = bricks().get(17);
		bomb.setType(Brick.BRICK_EXPLODING);
		bricks().get(10).setType(Brick.BRICK_IMPENETRABLE);
		hitFromBelow(ball, bomb);
		frames(1);
		assertTrue(bomb.isExploded());
		for (Brick b : bricks()) {
			// Every brick within one cell of (3,4) on both axes must be destroyed, the unbreakable
			// one at (4,3) among them, and no brick outside that square.
			boolean near = Math.abs(b.getCellX() - 3) <= 1 && Math.abs(b.getCellY() - 4) <= 1;
			assertEquals("cell " + b.getCellX() + "," + b.getCellY(), near, b.isDestroyed());
		}
		// a fire ball makes any brick explode
		bonuses().activate(BonusManager.BONUS_FIREBALL);
		Brick stone = bricks().get(23);
		stone.setType(Brick.BRICK_IMPENETRABLE);
		assertTrue(stone.collide(ball));
		assertTrue(stone.isExploded());
	}

	@Test
	public void whenOnlyInvisibleBricksAreLeftTheyShow() throws Exception {
		play(null, 1);
		for (Brick b : bricks()) {
			b.setType(Brick.BRICK_INVISIBLE);
			b.setAnimated(false);
		}
		frames(1);
		for (Brick b : bricks()) assertEquals(1, b.getTextureRegion().getCurrentTileIndex());
	}

	/** Hits until the brick breaks; each hit before that shows the next tile. -1: it never breaks. */
	private static int hitsToBreak(Ball ball, Brick brick, int type) {
		brick.setType(type);
		for (int hit = 1; hit <= 5; hit++) {
			// Only an impenetrable brick reports no hit; every other type must return true from
			// `collide` even on hits that do not yet break it.
			assertEquals(brick.getType() != Brick.BRICK_IMPENETRABLE, brick.collide(ball));
			if (brick.isDestroyed()) return hit;
			// Each surviving hit advances the tile by one, so a triple brick shows tile 1, then
			// tile 2, and breaks on hit 3. An impenetrable brick stays on tile 0 for all five
			// hits, which yields -1.
			assertEquals(type == Brick.BRICK_IMPENETRABLE ? 0 : hit, brick.getTextureRegion().getCurrentTileIndex());
		}
		return -1;
	}
}
