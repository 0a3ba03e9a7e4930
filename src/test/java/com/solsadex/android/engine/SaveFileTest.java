/*
 * Rewrites a real level 1 save on disk and loads it the way the Load game button does: realSave
 * makes the file, each test edits its version byte, and loadGame starts the game that reads it
 * back. Version 5 must restore the gold, the tower, the enemies and the wave, while version 4 must
 * give a fresh level.
 */
package com.solsadex.android.engine;

import static com.solsadex.game.model.entities.EntityTypeDefinitions.ENEMY_UNIT;
import static com.solsadex.game.model.entities.EntityTypeDefinitions.TOWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.util.V2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The versions of save.data (6 with the screen position, 5 without, below 5 ignored).
 * Each case rewrites a real save of level 1 (wave 1 sent after a tick for 1 gold, 2 trolls out)
 * and continues it as Load game does.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFileTest {

	private final File saveFile = RuntimeEnvironment.getApplication().getFileStreamPath("save.data");
	/**
	 * Gold after the wave bonus, set by realSave so the version 5 test can compare against it.
	 */
	private int savedGold;

	private byte[] realSave() throws Exception {
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.play(2600);
		game.tap(26, 444);
		savedGold = game.gold();
		// Pausing leaves the game, which writes save.data, so the bytes are read only after this
		// call.
		game.pause();
		return Files.readAllBytes(saveFile.toPath());
	}

	private static GameDriver loadGame() {
		GameDriver.settings("new_game", "false", "auto_save", "false");
		return new GameDriver().start();
	}

	@Test
	public void version5LoadsWithoutScreenPosition() throws Exception {
		byte[] save = realSave();
		save[0] = 5;
		// Cutting the last 8 bytes drops the screen position, which a version 5 file does not
		// have.
		Files.write(saveFile.toPath(), Arrays.copyOf(save, save.length - 8));
		GameDriver game = loadGame();
		assertEquals(savedGold, game.gold());
		assertEquals(new V2d(22, 9), game.entities(TOWER).get(0).getPosition());
		assertEquals(2, game.entities(ENEMY_UNIT).size());
		assertEquals(1, game.scenario().getGameLevel().getCurrentWaveNumber());
	}

	@Test
	public void versionBelow5IsIgnored() throws Exception {
		byte[] save = realSave();
		save[0] = 4;
		Files.write(saveFile.toPath(), save);
		GameDriver game = loadGame();
		assertEquals(300, game.gold());
		assertEquals(0, game.scenario().getGameLevel().getCurrentWaveNumber());
		assertTrue(game.entities(ENEMY_UNIT).isEmpty());
	}
}
