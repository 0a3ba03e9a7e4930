package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The next-wave button pays (enemy units in the wave) * (8 - ticks) / 8 gold.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveBonusTest {

	/** Taps the next-wave button and answers the gold it paid. */
	private static int sendWave(GameDriver game) {
		int gold = game.gold();
		game.tap(26, 444);
		return game.gold() - gold;
	}

	@Test
	public void bonusCountsOnlyEnemyUnitsAndShrinksWithTheTicks() {
		// Level 4: wave 3 holds 3 enemies and a GreenSwordman (a unit of the player's), wave 4
		// holds 4 enemies and lasts 13 s.
		GameDriver game = GameDriver.newGame("4");
		game.closeObjectives();
		// The first two waves are sent only to reach wave 3.
		sendWave(game);
		sendWave(game);
		// 3, not 4: the GreenSwordman does not count.
		assertEquals("wave 3 at tick 0", 3, sendWave(game));
		// The tick pending from wave 1 (15 s / 8) comes first, then two of wave 4's (13 s / 8).
		game.play(1875 + 2 * 1625 + 100);
		// Integer division: 4 * 5 / 8 = 20 / 8 = 2.
		assertEquals("wave 4 after 3 ticks", 4 * 5 / 8, sendWave(game));
	}
}
