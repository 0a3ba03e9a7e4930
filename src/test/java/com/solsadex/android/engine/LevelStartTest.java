/*
 * Checks how a level starts. Level 1 loads its map, draws its tiles and places its controls at the
 * coordinates other tests tap. The wave timer and tutorial hints wait for the objectives dialog to
 * close, whether by OK or by cancel. The game refuses to start when no map is available, and a
 * missing level map starts nothing but still lets Back leave.
 */
package com.solsadex.android.engine;

import static com.solsadex.android.engine.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsadex.game.GameControllerImpl;
import com.solsadex.game.Scenario;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.Number;
import com.solsadex.game.util.V2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * A level starts from the picker's settings, level 1's objectives dialog and tutorial
 * hints, and the refusal to start without maps.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelStartTest {

	@Test
	public void levelStartsDrawsAndItsTimerSendsTheWaves() {
		GameDriver driver = GameDriver.newGame("1");
		// engine and gameController are private fields of the activity, read through reflection.
		assertTrue(field(driver.controller.get(), "engine") instanceof Engine);
		assertTrue(field(driver.controller.get(), "gameController") instanceof GameControllerImpl);
		Scenario scenario = driver.scenario();
		// Level 1's map is expected to be 32 by 24 tiles, and the background starts scrolled to
		// (448, 128).
		assertEquals(new V2d(32, 24), scenario.getGameMap().getSizeInTiles());
		assertEquals(new V2d(448, 128), scenario.getTiledBackground().getOffset());

		int bigTiles = scenario.getTiledBackground().getVisibleBigTiles().size();
		// The counter's value before the frame, so only the draws of this one frame are compared.
		int drawn = driver.gpu.count("glDrawTexfOES");
		driver.frame(0);
		assertTrue(bigTiles > 0);
		for (BigTile tile : scenario.getTiledBackground().getVisibleBigTiles()) {
			assertTrue(tile.isLoaded());
		}
		// More texture draws than visible big tiles means sprites were drawn on top of the
		// background in the same frame.
		assertTrue(driver.gpu.count("glDrawTexfOES") - drawn > bigTiles);
		assertTrue(driver.gpu.count("glGenTextures") > 0);

		Entity townHall = driver.entities(EntityTypeDefinitions.TOWER).get(0);
		assertEquals(20, townHall.getId());
		assertEquals(new V2d(22, 9), townHall.getPosition());
		assertEquals(SpecificPack.TOWNHALLS, townHall.getSpriteModel().getTextureInfo().getPack());
		// These are the sprite positions that tap() coordinates in the tests point at: build,
		// select all, send wave and speed.
		assertEquals(new V2d(294, 394), position(scenario, "buildButton"));
		assertEquals(new V2d(294, 444), position(scenario, "selectAll"));
		assertEquals(new V2d(26, 444), position(scenario, "sendWaveButton"));
		assertEquals(new V2d(240, 446), position(scenario, "changeSpeedButton"));
		// The gold counter shows the starting 300.
		assertEquals(300, ((Number) field(scenario, "goldCounter")).getNumber());

		// The wave timer waits for the objectives dialog, then ticks each 20 s / 8.
		Icon clock = (Icon) field(field(scenario, "sendWaveButton"), "timeIcon");
		// Three seconds with the objectives dialog still open leave the clock on its first frame.
		driver.play(3000);
		assertEquals(0, clock.getSpriteModel().getTextureNumber());
		driver.closeObjectives();
		// 20 s / 8 = 2500 ms per tick, so 2600 ms after closing the dialog gives one tick.
		driver.play(2600);
		assertEquals(1, clock.getSpriteModel().getTextureNumber());
		// 2600 + 16000 = 18600 ms is seven ticks (7 * 2500 = 17500), and the eighth comes at 20000
		// ms. No enemy has arrived yet.
		driver.play(16000);
		assertEquals(7, clock.getSpriteModel().getTextureNumber());
		assertTrue(driver.entities(EntityTypeDefinitions.ENEMY_UNIT).isEmpty());
		// 18600 + 1600 = 20200 ms passes the 20 s mark, so the clock restarts at 0 and the first
		// wave's two enemies with id 40 appear.
		driver.play(1600);
		assertEquals(0, clock.getSpriteModel().getTextureNumber());
		assertEquals(2, driver.entities(EntityTypeDefinitions.ENEMY_UNIT).size());
		for (Entity enemy : driver.entities(EntityTypeDefinitions.ENEMY_UNIT)) {
			assertEquals(40, enemy.getId());
		}
		// Fifteen more seconds are expected to reach wave 2, with five enemies on the map.
		driver.play(15000);
		assertEquals(2, scenario.getGameLevel().getCurrentWaveNumber());
		assertEquals(5, driver.entities(EntityTypeDefinitions.ENEMY_UNIT).size());
	}

	@Test
	public void objectivesDialogThenTutorialHints() throws Exception {
		GameDriver driver = GameDriver.newGame("1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String shown = texts((ViewGroup) dialog.findViewById(R.id.buttons_placeholder));
		int objectives = 0;
		// Reads every string resource named level_1_ through reflection. Each one must appear in
		// the dialog, and there must be at least one.
		for (Field string : R.string.class.getFields()) {
			if (string.getName().startsWith("level_1_")) {
				assertTrue(string.getName(), shown.contains(driver.controller.get().getString(string.getInt(null))));
				objectives++;
			}
		}
		assertTrue(objectives > 0);
		Entity townHall = driver.entities(EntityTypeDefinitions.TOWER).get(0);
		// While the dialog is open the town hall keeps 0 life and no hint appears, so play has not
		// begun.
		driver.play(4500);
		assertEquals(0, townHall.getLife());
		assertNull(ShadowToast.getTextOfLatestToast());

		driver.closeObjectives();
		assertFalse(dialog.isShowing());
		// Closing the dialog gives the town hall its life.
		assertTrue(townHall.getLife() > 0);
		// The scroll hint is expected about 4.1 s after play starts, and the build hint about 4 s
		// after that.
		driver.play(4100);
		assertEquals(text(driver, R.string.notification_TUTORIAL_SCROLL_MAP), ShadowToast.getTextOfLatestToast());
		driver.play(4000);
		assertEquals(text(driver, R.string.notification_TUTORIAL_OPEN_BUILD), ShadowToast.getTextOfLatestToast());
		// Tapping the build button moves the tutorial on to choosing a tower.
		driver.tap(294, 394);
		assertEquals(text(driver, R.string.notification_TUTORIAL_CHOOSE_TOWER), ShadowToast.getTextOfLatestToast());
		// Dragging from the build panel onto the map builds a second tower, and the tutorial moves
		// on to upgrading.
		driver.drag(290, 81, 150, 250, false);
		assertEquals(2, driver.entities(EntityTypeDefinitions.TOWER).size());
		assertEquals(text(driver, R.string.notification_TUTORIAL_UPGRADE_TOWER), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingObjectivesAlsoStartsPlay() {
		GameDriver driver = GameDriver.newGame("1");
		// Cancelling the dialog, with no OK pressed, must start play just as OK does.
		ShadowDialog.getLatestDialog().cancel();
		driver.frame(0);
		assertTrue(driver.entities(EntityTypeDefinitions.TOWER).get(0).getLife() > 0);
		driver.play(4100);
		assertEquals(text(driver, R.string.notification_TUTORIAL_SCROLL_MAP), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutMapsTheGameRefusesToStart() {
		// An empty "AVAILABLE_MAPS" is the case where no map is available.
		GameDriver.settings("new_game", "true", "auto_save", "false", "level", "1", "SHOW_ADS", "0", "AVAILABLE_MAPS", "");
		ActivityController<TowerGameActivity> controller = Robolectric.buildActivity(TowerGameActivity.class).setup();
		// Runs what setup posted to the main looper, so the toast and the finish have happened
		// before the checks.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Click new game first!", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		// The engine is never created when the game refuses to start.
		assertNull(field(controller.get(), "engine"));
	}

	@Test
	public void aLevelWithoutItsMapStartsNothingAndBackLeaves() {
		// There is no map 9, so no scenario is built.
		GameDriver driver = GameDriver.newGame("9");
		assertNull(driver.scenario());
		TowerGameActivity game = driver.controller.get();
		// Back is sent as a real key down and key up pair through dispatchKeyEvent, with no
		// scenario to handle it.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		driver.frame(0);
		assertTrue(game.isFinishing());
	}

	private static V2d position(Scenario scenario, String control) {
		// The controls are private scenario fields. Their sprite position is where a tap must
		// land.
		return ((Playable) field(scenario, control)).getSpriteModel().getPosition();
	}

	private static String text(GameDriver driver, int id) {
		return driver.controller.get().getString(id);
	}

	/**
	 * Joins the texts of direct TextView children only. Nested groups are not searched.
	 */
	private static String texts(ViewGroup group) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView) {
				all.append(((TextView) group.getChildAt(i)).getText());
			}
		}
		return all.toString();
	}
}
