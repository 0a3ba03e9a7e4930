package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;

import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.entities.EntityTypeDefinitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the building panel rests on: upgrade, repair and sell prices.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void upgradeRepairAndSellPrices() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		// Opens the build menu and drags a tower to (150,250). It is index 1 because the town hall
		// is tower 0.
		driver.tap(294, 394);
		driver.drag(290, 81, 150, 250, false);
		Entity tower = driver.entities(EntityTypeDefinitions.TOWER).get(1);
		// Tapping the tower opens its panel; it is tapped again before later steps to reopen it.
		driver.tap(180, 280);

		// Too little gold for the damage upgrade (40): nothing changes.
		gold(driver, 20);
		driver.tap(166, 338);
		assertEquals(20, driver.gold());
		assertEquals(10, tower.getFactor(FactorType.DAMAGE));

		// Range (50) can be upgraded twice only.
		driver.tap(180, 280);
		gold(driver, 200);
		driver.tap(218, 338);
		driver.tap(218, 338);
		driver.tap(218, 338);
		// 200 - 2 * 50 = 100, and the third tap buys nothing.
		assertEquals(100, driver.gold());
		assertEquals(6, tower.getFactor(FactorType.RANGE));
		assertEquals(2, tower.getFactor(SpecificFactors.RANGE_UPGRADE_LEVEL));

		// A max life upgrade (30, +20) keeps the missing life.
		driver.tap(180, 280);
		tower.setLife(100);
		driver.tap(114, 338);
		// Max life goes from 126 to 146 and life from 100 to 120, still 26 short; gold drops to
		// 100 - 30 = 70.
		assertEquals(70, driver.gold());
		assertEquals(146, tower.getFactor(FactorType.MAX_LIFE));
		assertEquals(120, tower.getLife());

		// Short of the repair price, all gold buys part of the life: total cost 70 + 2 * 50 = 170,
		// 146 * 30 / (170 * 0.7) = 36 life.
		tower.setLife(73);
		gold(driver, 30);
		driver.tap(147, 218);
		// 73 + 36 = 109, and the last 30 gold is spent.
		assertEquals(109, tower.getLife());
		assertEquals(0, driver.gold());

		// Selling pays 70% of the total cost whatever the damage.
		driver.tap(237, 218);
		// (int) 119.0 = 119, although the tower is not at full life.
		assertEquals((int) (170 * 0.7), driver.gold());
	}

	private static void gold(GameDriver driver, int gold) {
		driver.scenario().getGameResources().setResource(SpecificGameResource.GOLD, gold);
	}
}
