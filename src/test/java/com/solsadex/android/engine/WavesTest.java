/*
 * Plays levels 1 and 3 through GameDriver and checks how waves behave. A tap sends the next wave
 * at once with a gold bonus, enemies walk to a structure and hurt it, they are shot down for gold,
 * and the speed toggle halves the wave timer. Each test starts a new game and closes the
 * objectives before doing anything. It then advances game time in steps with play and reads the
 * results back through the scenario.
 */
package com.solsadex.android.engine;

import static com.solsadex.game.model.entities.EntityTypeDefinitions.BUILDING;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.ENEMY_UNIT;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.TOWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Level 1: Castle (a tower) at (22,9), waves of 20 s then 15 s from x=0 along the road;
 * LevelStartTest follows the timer sending the waves.
 */
@RunWith(RobolectricTestRunner.class)
public class WavesTest {

	/**
	 * Reads 1 once the first wave has been sent, as the asserts below rely on.
	 */
	private static int wave(GameDriver game) {
		return game.scenario().getGameLevel().getCurrentWaveNumber();
	}

	@Test
	public void nextWaveButtonSendsTheWaveEarlyWithBonusGold() {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.play(2600); // one tick of 20 s / 8
		int gold = game.gold();
		game.tap(26, 444);
		// Wave 1 is out right after the tap, long before its 20 s timer, and it has put two enemy
		// units on the map.
		assertEquals(1, wave(game));
		assertEquals(2, game.entities(ENEMY_UNIT).size());
		// Integer arithmetic: 2 * 7 = 14, and 14 / 8 = 1, so the tap must add exactly one gold.
		assertEquals(gold + 2 * 7 / 8, game.gold());
	}

	@Test
	public void enemiesWalkToTheTownHallAttackItAndDieUnderItsFireForGold() {
		GameDriver game = GameDriver.newGame("1");
		final List<Integer> golds = new ArrayList<Integer>();
		game.scenario().getGameResources().listenForResource(SpecificGameResource.GOLD,
				(resource, value) -> golds.add(value));
		game.closeObjectives();
		game.tap(26, 444);
		Entity hall = game.entities(TOWER).get(0);
		int hallLife = hall.getLife();
		Entity shot = null;
		// At most 1200 steps of 100 ms, which is 120 s of game time. The loop ends once some enemy
		// is hurt and the hall's life has dropped, whichever comes last.
		for (int t = 0; t < 1200 && (shot == null || hall.getLife() == hallLife); t++) {
			game.play(100);
			for (Entity enemy : game.entities(ENEMY_UNIT)) {
				// The first enemy seen below its MAX_LIFE is taken as the one the hall shot, so it
				// must be inside the hall's range.
				if (shot == null && enemy.getLife() < enemy.getFactor(FactorType.MAX_LIFE)) {
					shot = enemy;
					assertTrue(Calculator.inRange(hall, enemy));
				}
			}
		}
		assertNotNull("an enemy is hit near the town hall", shot);
		assertTrue("the town hall's life drops", hall.getLife() < hallLife);
		boolean atHall = false;
		for (Entity enemy : game.entities(ENEMY_UNIT)) {
			// A single enemy within close range of the hall is enough.
			atHall |= Calculator.inCloseRange(enemy, hall);
		}
		assertTrue("an enemy walked the road to the town hall", atHall);
		// Keeps playing, again for at most 120 s, until the first kill is counted.
		for (int t = 0; t < 1200 && game.scenario().getGameStats().getKilled() == 0; t++) {
			game.play(100);
		}
		assertEquals(1, game.scenario().getGameStats().getKilled());
		boolean paid = false;
		for (int i = 1; i < golds.size(); i++) {
			// Compares each gold value with the one before it, so only a single change of exactly
			// 10 counts.
			paid |= golds.get(i) - golds.get(i - 1) == 10; // a GreyTroll's SCORE
		}
		assertTrue("the kill pays 10 gold: " + golds, paid);
	}

	@Test
	public void enemiesOnLevel3WalkToTheGoldMineAndAttackIt() {
		GameDriver game = GameDriver.newGame("3");
		game.closeObjectives();
		game.tap(26, 444);
		// On level 3 the target watched is the first building, not a tower.
		Entity mine = game.entities(BUILDING).get(0);
		int mineLife = mine.getLife();
		// Spawn positions are taken right after the wave is sent, so an enemy still at one of them
		// has not moved.
		List<V2d> starts = new ArrayList<V2d>();
		for (Entity enemy : game.entities(ENEMY_UNIT)) {
			starts.add(new V2d(enemy.getPosition()));
		}
		for (int t = 0; t < 1200 && mine.getLife() == mineLife; t++) {
			game.play(100);
		}
		assertTrue("the gold mine's life drops", mine.getLife() < mineLife);
		for (Entity enemy : game.entities(ENEMY_UNIT)) {
			assertFalse("walked away from " + starts, starts.contains(enemy.getPosition()));
		}
	}

	@Test
	public void speedButtonHalvesTheDelaysAndTogglesBack() {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.tap(240, 446);
		assertEquals(0.5, game.scenario().getGameContext().getTaskExecutor().getSpeed(), 0);
		// The tick already pending keeps its 2.5 s; the other seven take half of theirs.
		game.play(11500);
		// 2.5 s + 7 × 1.25 s = 11.25 s, which fits in the 11.5 s played, so the 20 s wave is out.
		assertEquals(1, wave(game));
		game.play(8000); // the 15 s wave in half its time
		// 7.5 s of the 8 s played is enough to send wave 2.
		assertEquals(2, wave(game));
		// A second tap brings the executor back to normal speed.
		game.tap(240, 446);
		assertEquals(1, game.scenario().getGameContext().getTaskExecutor().getSpeed(), 0);
	}
}
