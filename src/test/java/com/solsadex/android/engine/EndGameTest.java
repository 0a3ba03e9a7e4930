/*
 * Checks what the end-game button does after victory and defeat, and what Back does during play.
 * win() sends every wave and then kills each enemy directly. The button's texture pack, read
 * through reflection, tells victory from defeat. A tap at the screen centre then acts on that
 * button.
 */
package com.solsadex.android.engine;

import static com.solsadex.game.model.entities.EntityTypeDefinitions.ENEMY_UNIT;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.TOWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.Scenario;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.util.V2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Victory, defeat and Back. The end-game button sits at the screen centre (160,235).
 */
@RunWith(RobolectricTestRunner.class)
public class EndGameTest {

	/** Sends every wave by the next-wave button, then kills each enemy as a hit would. */
	private static void win(GameDriver game) {
		game.closeObjectives();
		// Taps the next-wave button until the scenario reports no wave left, so every enemy has
		// been spawned before the kills.
		while (game.scenario().hasWave()) {
			game.tap(26, 444);
		}
		// Iterates over a copy, so the enemy list can change while enemies die without breaking
		// the loop.
		for (Entity enemy : new ArrayList<Entity>(game.entities(ENEMY_UNIT))) {
			// Victory must not be declared while any enemy is still alive.
			assertFalse(game.scenario().isFinished());
			enemy.decreaseLife(enemy.getLife());
		}
		// One 50 ms frame lets the game notice the deaths and finish the scenario.
		game.frame(50);
	}

	private static SpecificPack endGameButton(GameDriver game) {
		// endGameButton is private, so it is read through GameDriver.field.
		Button button = (Button) GameDriver.field(game.scenario(), "endGameButton");
		return (SpecificPack) button.getSpriteModel().getTextureInfo().getPack();
	}

	@Test
	public void victoryLoadsTheNextAvailableLevel() {
		GameDriver game = GameDriver.newGame("1");
		win(game);
		assertTrue(game.scenario().isFinished());
		assertEquals(SpecificPack.VICTORY, endGameButton(game));
		// Winning level 1 records "1" under "passedLevel".
		assertEquals("1", GameDriver.setting("passedLevel"));
		game.tap(160, 235);
		// One more frame lets the next level load before its objectives dialog is closed.
		game.frame(0);
		game.closeObjectives();
		assertEquals("2", game.scenario().getGameLevel().getLevelName());
		assertFalse(game.scenario().isFinished());
		// Level 2's first tower position tells its map apart from level 1's.
		assertEquals(new V2d(20, 12), game.entities(TOWER).get(0).getPosition());
		assertFalse(game.controller.get().isFinishing());
	}

	@Test
	public void victoryEndsTheGameWhenTheNextLevelIsNotAvailable() {
		// "AVAILABLE_MAPS" lists only map 1, so there is no next level for the victory to load.
		GameDriver.settings("new_game", "true", "auto_save", "false", "level", "1", "SHOW_ADS", "0", "AVAILABLE_MAPS", "1");
		GameDriver game = new GameDriver().start();
		win(game);
		assertEquals(SpecificPack.VICTORY, endGameButton(game));
		game.tap(160, 235);
		// With no next level, the victory button is expected to close the game activity.
		assertTrue(game.controller.get().isFinishing());
	}

	@Test
	public void defeatReplaysTheLevelFresh() {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.tap(26, 444);
		// Runs two seconds of play after the first wave is sent.
		game.play(2000);
		Scenario lost = game.scenario();
		Entity hall = game.entities(TOWER).get(0);
		// Taking all the town hall's life triggers the defeat.
		hall.decreaseLife(hall.getLife());
		assertTrue(lost.isFinished());
		assertEquals(SpecificPack.DEFEATED, endGameButton(game));
		// A defeat leaves "passedLevel" unset.
		assertNull(GameDriver.setting("passedLevel"));
		game.tap(160, 235);
		game.frame(0);
		game.closeObjectives();
		Scenario replay = game.scenario();
		// A new Scenario object is expected, not a reset of the lost one.
		assertNotSame(lost, replay);
		assertEquals("1", replay.getGameLevel().getLevelName());
		assertFalse(replay.isFinished());
		// The replay is expected back at wave 0, with no enemies, the starting 300 gold and a town
		// hall at full life.
		assertEquals(0, replay.getGameLevel().getCurrentWaveNumber());
		assertTrue(game.entities(ENEMY_UNIT).isEmpty());
		assertEquals(300, game.gold());
		Entity newHall = game.entities(TOWER).get(0);
		assertEquals(newHall.getFactor(FactorType.MAX_LIFE), newHall.getLife());
		assertFalse(game.controller.get().isFinishing());
	}

	@Test
	public void backEndsTheGame() {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.play(1000);
		assertFalse(game.controller.get().isFinishing());
		// Back during play finishes the activity instead of leaving it running.
		game.back();
		assertTrue(game.controller.get().isFinishing());
	}
}
