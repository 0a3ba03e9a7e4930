package com.solsadex.android.engine;

import static com.solsadex.android.engine.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.Scenario;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Level 1 (screen 320x470, map offset 448,128): scrolling, building, a building's
 * panel, training soldiers and the gold mine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBuildTest {

	@Test
	public void draggingTheMapScrollsItAndTheMinimapMarker() {
		GameDriver driver = startLevel1();
		V2d offset = driver.scenario().getTiledBackground().getOffset();
		Icon marker = (Icon) field(field(driver.scenario(), "miniMap"), "positionShow");
		// marker = offset / (16,12) - 32 + (20,39) / 2 for the 32x24 map on a 320x470 screen
		assertEquals(new V2d(6, -3), marker.getSpriteModel().getPosition());
		driver.drag(100, 200, 200, 300, false);
		// The offset moves against the finger: +100,+100 takes 448,128 to 348,28.
		assertEquals(new V2d(348, 28), offset);
		assertEquals(new V2d(-1, -11), marker.getSpriteModel().getPosition());
		driver.drag(100, 100, 300, 400, false);
		// +200,+300 from 348,28 would give 148,-272; y stops at 0 while x goes to 148.
		assertEquals(new V2d(148, 0), offset);
		assertEquals(new V2d(-13, -13), marker.getSpriteModel().getPosition());
		driver.drag(300, 400, 0, 0, false);
		// -300,-400 from 148,0 would give 448,400; y stops at 298 here, which puts the marker at
		// its lowest, 11.
		assertEquals(new V2d(448, 298), offset);
		assertEquals(new V2d(6, 11), marker.getSpriteModel().getPosition());
	}

	@Test
	public void buildingATowerOnGroundButNotOnTheRoad() {
		GameDriver driver = startLevel1();
		Scenario scenario = driver.scenario();
		// Opens the build menu: with 300 gold both buttons, the RoundTower (70) and the
		// CannonTower (100), use the enabled pack.
		driver.tap(294, 394);
		List<?> buttons = (List<?>) field(scenario, "towerButtons");
		assertEquals(2, buttons.size());
		assertEquals(SpecificPack.BUILDING_BUTTONS, pack(buttons.get(0)));
		assertEquals(SpecificPack.BUILDING_BUTTONS, pack(buttons.get(1)));

		// Over the road (cells 16,10) the marker is red and the release builds nothing.
		long down = driver.hold(290, 81, 10, 160, false);
		Icon marker = (Icon) field(buttons.get(0), "fieldIcon");
		assertEquals(7, marker.getSpriteModel().getTextureInfo().getPosition());
		assertTrue(scenario.getLayerManager().getForegroundLayer().getContainedPlayables().contains(marker));
		driver.release(down, 10, 160);
		assertFalse(scenario.getLayerManager().getForegroundLayer().getContainedPlayables().contains(marker));
		// Level 1 starts with one tower, so a count of 1 means nothing was built and the gold is
		// untouched.
		assertEquals(1, driver.entities(EntityTypeDefinitions.TOWER).size());
		assertEquals(300, driver.gold());

		// Over free ground (cell 19,12) it is green and the release builds a RoundTower for 70.
		down = driver.hold(290, 81, 150, 250, false);
		assertEquals(6, marker.getSpriteModel().getTextureInfo().getPosition());
		driver.release(down, 150, 250);
		assertEquals(2, driver.entities(EntityTypeDefinitions.TOWER).size());
		Entity tower = driver.entities(EntityTypeDefinitions.TOWER).get(1);
		// Id 1 is the RoundTower, the same type id createEntity takes.
		assertEquals(1, tower.getId());
		assertEquals(new V2d(19, 12), tower.getPosition());
		assertEquals(230, driver.gold());
		// A successful build empties the button list, so the menu has to be tapped open again.
		assertTrue(buttons.isEmpty());

		// With 80 gold the CannonTower (100) button is the disabled pack.
		driver.tap(294, 394);
		// Gold changes after the menu is open, and the packs follow it without reopening.
		scenario.getGameResources().setResource(SpecificGameResource.GOLD, 80);
		assertEquals(SpecificPack.BUILDING_BUTTONS, pack(buttons.get(0)));
		assertEquals(SpecificPack.BUILDING_BUTTONS_DISABLED, pack(buttons.get(1)));
		// Dragged onto free ground (cell 16,13) it builds nothing.
		driver.drag(290, 137, 10, 274, false);
		// The unaffordable button shows the red marker even over free ground.
		assertEquals(7, ((Icon) field(buttons.get(1), "fieldIcon")).getSpriteModel().getTextureInfo().getPosition());
		assertEquals(2, driver.entities(EntityTypeDefinitions.TOWER).size());
		assertEquals(80, driver.gold());
		// A soldier on that cell makes it red for the RoundTower too; once the soldier has left, a
		// drag that leaves the button only as the finger lifts builds nothing.
		MyUnit soldier = (MyUnit) scenario.getEntityManager().createEntity(30, new V2d(16, 13));
		driver.drag(290, 81, 10, 274, false);
		assertEquals(2, driver.entities(EntityTypeDefinitions.TOWER).size());
		soldier.tryToGo(new V2d(14, 13));
		// At most 40 frames of 50 ms; the loop ends once the soldier has left the cell.
		for (int frame = 0; frame < 40 && soldier.getPosition().equals(new V2d(16, 13)); frame++) {
			driver.play(50);
		}
		// The finger ends 12 px from where it started, still over the menu.
		driver.drag(290, 81, 278, 81, false);
		assertEquals(2, driver.entities(EntityTypeDefinitions.TOWER).size());
		assertEquals(80, driver.gold());
	}

	@Test
	public void towerPanelUpgradesRepairsAndSells() {
		GameDriver driver = startLevel1();
		Entity tower = buildRoundTower(driver);
		// Screen (180,280) is over the tower built at cell (19,12).
		driver.tap(180, 280);
		assertTrue(tower.isSelected());
		// Each upgrade icon sits 45 above its button.
		int icons = 0;
		List<Playable> panel = ((Playable) field(tower, "controllsIcon")).getContainedPlayables();
		// Each icon's button sits two entries before it in the list, so an Icon at index 0 or 1
		// would fail.
		for (int i = 0; i < panel.size(); i++) {
			if (panel.get(i) instanceof Icon) {
				assertEquals(V2d.add(panel.get(i - 2).getSpriteModel().getPosition(), new V2d(0, -45)), panel.get(i).getSpriteModel().getPosition());
				icons++;
			}
		}
		assertEquals(4, icons);
		// Upgrade buttons at screen y 338: max life x 114, damage 166, range 218, frequency 270.
		driver.tap(166, 338);
		assertEquals(190, driver.gold());
		assertEquals(14, tower.getFactor(FactorType.DAMAGE));
		assertEquals(1, tower.getFactor(SpecificFactors.DAMAGE_UPGRADE_LEVEL));
		// The second damage upgrade and the range upgrade cost 90 together: 190 - 90 = 100.
		driver.tap(166, 338);
		// After two upgrades the sprite switches to frame 0, and after three to frame 1.
		assertEquals(0, tower.getSpriteModel().getTextureInfo().getPosition());
		driver.tap(218, 338);
		assertEquals(100, driver.gold());
		assertEquals(18, tower.getFactor(FactorType.DAMAGE));
		assertEquals(5, tower.getFactor(FactorType.RANGE));
		assertEquals(1, tower.getSpriteModel().getTextureInfo().getPosition());

		// Repair (button at 147,218): 70% of the total cost 200 for the missing half of the life.
		tower.setLife(63);
		// 200 * 70% = 140 and 63 of 126 life is missing, so the repair costs 70: 100 - 70 = 30.
		driver.tap(147, 218);
		assertEquals(126, tower.getLife());
		assertEquals(30, driver.gold());

		// Sell (button at 237,218): 70% of the total cost back, the tower is gone.
		driver.tap(237, 218);
		// 30 + 140 = 170.
		assertEquals(170, driver.gold());
		assertFalse(driver.entities(EntityTypeDefinitions.TOWER).contains(tower));
		// Selling also frees the tower's map cell.
		assertNull(driver.scenario().getGameMap().getEntity(19, 12));
	}

	@Test
	public void townHallTrainsASoldierWhenTrainedAndPaid() {
		GameDriver driver = startLevel1();
		// Scrolling 100 px right (offset 548,128) brings the town hall and its button on screen.
		driver.drag(200, 200, 100, 200, false);
		assertEquals(new V2d(548, 128), driver.scenario().getTiledBackground().getOffset());
		// Opens the town hall panel.
		driver.tap(200, 200);
		// The train button sits at map (813,250), screen (265,122).
		driver.tap(265, 122);
		assertEquals(text(driver, R.string.notification_WAIT_FOR_SOLDIER_TRAINING), ShadowToast.getTextOfLatestToast());
		assertTrue(driver.entities(EntityTypeDefinitions.UNIT).isEmpty());
		assertEquals(300, driver.gold());

		// Six seconds of play is enough for the training to finish.
		driver.play(6000);
		// A refused order falls through to the map, which closes the panel: open it again.
		driver.tap(200, 200);
		driver.tap(265, 122);
		assertEquals(1, driver.entities(EntityTypeDefinitions.UNIT).size());
		assertEquals(30, driver.entities(EntityTypeDefinitions.UNIT).get(0).getId());
		// A soldier costs 50: 300 - 50 = 250.
		assertEquals(250, driver.gold());

		driver.play(6000);
		driver.tap(200, 200);
		// 40 is below the soldier's price of 50.
		driver.scenario().getGameResources().setResource(SpecificGameResource.GOLD, 40);
		driver.tap(265, 122);
		assertEquals(text(driver, R.string.notification_NOT_ENOUGH_GOLD), ShadowToast.getTextOfLatestToast());
		assertEquals(1, driver.entities(EntityTypeDefinitions.UNIT).size());
		assertEquals(40, driver.gold());
	}

	@Test
	public void goldMinePaysFifteenEveryEightSeconds() {
		GameDriver driver = startLevel1();
		// 7.9 s pays nothing and 8.1 s pays once, so the first payment falls between them.
		driver.play(7900);
		assertEquals(300, driver.gold());
		driver.play(200);
		assertEquals(315, driver.gold());
		driver.play(8000);
		assertEquals(330, driver.gold());
	}

	private static GameDriver startLevel1() {
		GameDriver driver = GameDriver.newGame("1");
		driver.closeObjectives();
		return driver;
	}

	/**
	 * The same drop as the green case in buildingATowerOnGroundButNotOnTheRoad; index 0 is the
	 * level's own tower.
	 */
	private static Entity buildRoundTower(GameDriver driver) {
		driver.tap(294, 394);
		driver.drag(290, 81, 150, 250, false);
		assertEquals(230, driver.gold());
		return driver.entities(EntityTypeDefinitions.TOWER).get(1);
	}

	/**
	 * Buttons come from a raw list, so they are cast here.
	 */
	private static SpecificPack pack(Object button) {
		return (SpecificPack) ((Playable) button).getSpriteModel().getTextureInfo().getPack();
	}

	private static String text(GameDriver driver, int id) {
		return driver.controller.get().getString(id);
	}
}
