/*
 * Plays level 1 into a known state and leaves it so that it saves. Then it clicks Load game in the
 * main menu and starts a new driver, which must restore the same gold, towers and buildings, wave
 * number and statistics. buildings and stats turn that state into strings, once before the pause
 * and once after the load.
 */
package com.solsadex.android.engine;

import static com.solsadex.game.model.entities.EntityTypeDefinitions.BUILDING;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.ENEMY_UNIT;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.TOWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belteza.defensecraftfree.MainMenuActivity;
import com.solsadex.game.SpecificGameStats;
import com.solsadex.game.model.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Leaving a game saves it; Load game in the main menu resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	private static List<String> buildings(GameDriver game) {
		List<String> buildings = new ArrayList<String>();
		for (Entity entity : game.entities(TOWER)) {
			buildings.add(entity.getId() + "@" + entity.getPosition() + " life " + entity.getLife());
		}
		for (Entity entity : game.entities(BUILDING)) {
			buildings.add(entity.getId() + "@" + entity.getPosition() + " life " + entity.getLife());
		}
		// Sorting makes the comparison ignore the order in which the entity lists come back.
		Collections.sort(buildings);
		return buildings;
	}

	private static String stats(GameDriver game) {
		SpecificGameStats stats = game.scenario().getGameStats();
		return "build " + stats.getBuild() + " killed " + stats.getKilled() + " lost " + stats.getLost() + " score "
				+ stats.getScore() + " time " + stats.getTime();
	}

	@Test
	public void leavingSavesAndLoadGameResumes() {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.tap(294, 394); // build menu
		game.drag(290, 81, 100, 40, false); // the first tower onto the ground at (17,7)
		// There are two towers: the one level 1 starts with, plus the one just built.
		assertEquals(2, game.entities(TOWER).size());
		game.tap(26, 444); // wave 1 now
		game.play(3000);
		// The loop walks a copy, so enemies that leave the list as they die do not disturb it.
		// Each enemy loses all its life, which gives the killed count of 2.
		for (Entity enemy : new ArrayList<Entity>(game.entities(ENEMY_UNIT))) {
			enemy.decreaseLife(enemy.getLife());
		}
		int gold = game.gold();
		List<String> buildings = buildings(game);
		String stats = stats(game);
		game.pause();
		// Pausing must record that a game is under way on level 1, as well as write the file.
		assertEquals("false", GameDriver.setting("new_game"));
		assertEquals("1", GameDriver.setting("level"));
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("save.data").isFile());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(com.belteza.defensecraftfree.R.id.button_load).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(TowerGameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("false", GameDriver.setting("auto_save"));

		// A fresh driver starts the game as the started activity would, under the settings the
		// menu just left.
		GameDriver loaded = new GameDriver().start();
		assertEquals(gold, loaded.gold());
		assertEquals(buildings, buildings(loaded));
		assertEquals(1, loaded.scenario().getGameLevel().getCurrentWaveNumber());
		assertEquals(stats, stats(loaded));
		// Only the part before the time is checked against fixed numbers, because the time depends
		// on the frames played.
		assertTrue(stats, stats.startsWith("build 1 killed 2 lost 0 score 500 time "));
	}
}
