/*
 * Checks the life scaling at difficulty 4, which is two steps above 2 (see the class comment).
 */
package com.solsadex.android.engine;

import static com.solsadex.game.model.entities.EntityTypeDefinitions.ENEMY_UNIT;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.TOWER;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.UNIT;
import static org.junit.Assert.assertEquals;

import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each difficulty step above 2 gives enemies 15% more life and towers and the player's
 * units 15% less, after taking off game.properties' deltas (towers 10, units 5 a step).
 */
@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {

	private static int maxLife(Entity entity) {
		return entity.getFactor(FactorType.MAX_LIFE);
	}

	@Test
	public void lifeScalesWithDifficulty() {
		// Written before newGame, which saves only its own keys, so "difficulty" stays set when
		// the game starts.
		GameDriver.settings("difficulty", "4");
		GameDriver game = GameDriver.newGame("4");
		game.closeObjectives();
		// Three taps on the next-wave button bring enemies onto the map without waiting for the
		// timer.
		for (int wave = 0; wave < 3; wave++) {
			game.tap(26, 444);
		}
		Entity castle = game.entities(TOWER).get(0); // Castle2, 500
		// Two steps: 500 - 2 * 10 = 480, then 15% less twice gives 480 * 70 / 100 = 336.
		assertEquals((500 - 2 * 10) * 70 / 100, maxLife(castle));
		// A scaled tower starts at full scaled life, not at its base life.
		assertEquals(maxLife(castle), castle.getLife());
		Entity troll = null;
		for (Entity enemy : game.entities(ENEMY_UNIT)) {
			// Keeps the last enemy whose id is 40. troll stays null if no such enemy was sent.
			troll = enemy.getId() == 40 ? enemy : troll;
		}
		// 100 plus 15% twice gives 130. No delta is taken off enemies.
		assertEquals("GreyTroll, 100", 130, maxLife(troll));
		Entity swordman = game.entities(UNIT).get(0); // GreenSwordman, 120
		assertEquals(30, swordman.getId());
		// The player's first unit: (120 - 2 * 5) * 70 / 100 = 110 * 70 / 100 = 77.
		assertEquals((120 - 2 * 5) * 70 / 100, maxLife(swordman));
	}
}
