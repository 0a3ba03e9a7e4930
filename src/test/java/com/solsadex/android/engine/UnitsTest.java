package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static com.solsadex.android.engine.GameDriver.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.Unit;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1 (map offset 448,128): selecting soldiers by tap, select-all and a long-press
 * rectangle, then sending them along a found path.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

	@Test
	public void selectSoldiersAndSendThemAlongAPath() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		// Two soldiers as the town hall trains them, at cells (17,7) and (19,7): screen (112,112)
		// and (176,112).
		Entity first = driver.scenario().getEntityManager().createEntity(30, new V2d(17, 7));
		Entity second = driver.scenario().getEntityManager().createEntity(30, new V2d(19, 7));

		driver.tap(112, 112);
		assertTrue(first.isSelected());
		assertFalse(second.isSelected());

		// This button selects every soldier.
		driver.tap(294, 444);
		assertTrue(first.isSelected());
		assertTrue(second.isSelected());

		// Opening the build menu clears the selection; close it again.
		driver.tap(294, 394);
		driver.tap(294, 394);
		assertFalse(first.isSelected() || second.isSelected());

		// A long-press drag over cells (16..19, 6..7).
		driver.drag(90, 90, 200, 140, true);
		assertTrue(first.isSelected());
		assertTrue(second.isSelected());

		// A tap on cell (15,12) sends both; each walks one cell at a time toward it.
		V2d target = new V2d(15, 12);
		// Cell (15,12): 15*32 - 448 + 16 = 48 and 12*32 - 128 + 16 = 272.
		driver.tap(48, 272);
		double secondStart = distance(second, target);
		V2d last = new V2d(first.getPosition());
		// At most 600 frames of 50 ms; ends once the first has arrived and the second is over 2
		// cells closer.
		for (int frame = 0; frame < 600 && !(first.getPosition().equals(target) && distance(second, target) < secondStart - 2); frame++) {
			driver.play(50);
			V2d now = first.getPosition();
			// At most one cell per axis between frames.
			assertTrue(Math.abs(now.getX() - last.getX()) <= 1 && Math.abs(now.getY() - last.getY()) <= 1);
			last = new V2d(now);
		}
		assertEquals(target, first.getPosition());
		assertTrue(distance(second, target) < secondStart - 2);
	}

	@Test
	public void aSelectedEnemyIsTheTargetFoundInAttackRange() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		// Id 1 is a tower and id 40 a troll.
		Entity tower = driver.scenario().getEntityManager().createEntity(1, new V2d(19, 12));
		Entity first = driver.scenario().getEntityManager().createEntity(40, new V2d(19, 14));
		Entity second = driver.scenario().getEntityManager().createEntity(40, new V2d(20, 14));
		// A tap on the second troll's cell (20,14) selects it.
		driver.tap(208, 336);
		assertSame(second, tower.getEnemyFinder().findEnemyInAttackRange(tower));
		// The first troll is straight below the tower but is not chosen.
		assertTrue(first.getLife() > 0);
	}

	@Test
	public void soldierFacingSouthDiesOnItsOwnFrames() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		MyUnit soldier = (MyUnit) driver.scenario().getEntityManager().createEntity(30, new V2d(17, 7));
		soldier.tryToGo(new V2d(17, 9));
		// Up to 5 s of walking, until the soldier faces south.
		for (int frame = 0; frame < 100 && soldier.getDirection() != Direction.S; frame++) {
			driver.play(50);
		}
		soldier.setLife(0);
		// pack 2 holds the seven other directions from NE round to NW, nine frames each: S is 4th.
		assertEquals(SpecificPack.GREEN_SWORDMAN2, soldier.getSpriteModel().getTextureInfo().getPack());
		// NE, E and SE come before S: 3 * 9 = 27.
		assertEquals(27, soldier.getSpriteModel().getTextureInfo().getPosition());
	}

	@Test
	public void aMoveToTheSpotTheSpriteStandsOnEndsAtOnce() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		Unit soldier = (Unit) driver.scenario().getEntityManager().createEntity(30, new V2d(17, 7));
		SpriteModel sprite = soldier.getSpriteModel();
		// The target is where the sprite already stands, so 200 ms is enough for the modifier to
		// drop.
		sprite.setPositionModifier(new PositionModifier((GameContext) field(driver.scenario(), "ctx"), new V2d(sprite.getPosition()), 3, soldier));
		driver.play(200);
		assertNull(sprite.getPositionModifier());
	}

	private static double distance(Entity entity, V2d target) {
		return Math.hypot(entity.getPosition().getX() - target.getX(), entity.getPosition().getY() - target.getY());
	}
}
