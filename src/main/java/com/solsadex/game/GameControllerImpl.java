/*
 * Runs one playable level at a time: it builds a Scenario from a level's .tileset and .level
 * assets, registers it and a TaskExecutor with the GameListener, and writes an unfinished game to
 * save.data on release. Each start runs init, builds the scenario, then calls postInit, which
 * restores save.data only when continuing, and finally startRequest. reloadCurrentLevel and
 * loadNextLevel drop the current scenario without saving and start again as a new game. Static
 * helpers list the map files and work out level progress from the "passedLevel" setting, which
 * levelFinished raises.
 */
package com.solsadex.game;

import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.FilesManager;
import com.solsadex.game.util.L;
import com.solsadex.game.util.V2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class GameControllerImpl extends GameController implements LevelLoader {
	private GameListener gameListener;
	private TaskExecutor taskExecutor;
	private Scenario scenario;
	/**
	 * Kept as the level name string, but loadNextLevel and levelFinished parse it with
	 * Integer.valueOf, so those two need a numeric name.
	 */
	private String currentLevel;
	private LevelParameters levelParameters;
	/**
	 * Level names that loadNextLevel may advance to; any other next number ends the game.
	 */
	private List<String> availableLevels;
	/**
	 * Shared with every Scenario built here; init stores the new TaskExecutor in it.
	 */
	private GameContext ctx;

	public GameControllerImpl(GameListener gameListener, List<String> availableLevels) {
		this.gameListener = gameListener;
		this.availableLevels = availableLevels;
		this.ctx = new GameContext(this, gameListener);
		SpecificFactors.init();

		Properties settings = new Properties();
		try {
			InputStream is = gameListener.getFilesManager().openAssetsInputStream("game.properties");
			settings.load(is);
			is.close();
			// Overwrites the two difficulty deltas in SpecificGS; if the asset cannot be read, the
			// stack trace is printed and the fields keep their current values.
			SpecificGS.MAX_LIFE_MYUNIT_DIFFICULTY_DELTA = Integer.valueOf(settings.getProperty("MAX_LIFE_MYUNIT_DIFFICULTY_DELTA"));
			SpecificGS.MAX_LIFE_TOWER_DIFFICULTY_DELTA = Integer.valueOf(settings.getProperty("MAX_LIFE_TOWER_DIFFICULTY_DELTA"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		this.taskExecutor = new TaskExecutor();
		this.ctx.setTaskExecutor(taskExecutor);

		// Clears the previously registered playable before the new scenario exists; postInit
		// registers the replacement once it has been built.
		this.gameListener.registerPlayable(null);
		this.gameListener.registerExecutable(taskExecutor);
	}

	private void postInit(boolean newGame) {
		this.gameListener.registerPlayable(scenario);
		this.gameListener.registerTiledBackground(scenario.getTiledBackground());

		// Saved state is loaded into the freshly registered scenario before startRequest runs.
		if (!newGame) {
			load();
		}
	}

	@Override
	public void start(boolean newGame, boolean autoSave, String levelName, LevelParameters levelParameters) {
		init();

		this.currentLevel = levelName;
		this.levelParameters = levelParameters;
		try {
			// The fourth argument is true only for level "1"; an asset that is missing or
			// unreadable ends up in the catch below.
			scenario = new Scenario(ctx, readTiledBackgroundLevel(levelName), (SpecificGameLevel) readGameLevel(levelName), levelName.equals("1"), levelParameters.getDifficulty());
		} catch (Exception e) {
			L.error(this, "Error during starting game", e);
			gameListener.getAnalytics().trackError(GameControllerImpl.class.getName(), "start: " + e.getLocalizedMessage());
			gameListener.sendCaughtException(e);
			// Nothing is registered to play, so the screen stays empty and Back leaves it.
			return;
		}

		postInit(newGame);
		scenario.startRequest(newGame);
	}

	@Override
	public void start(TiledBackground tiledBackground, GameLevel gameLevel, LevelParameters levelParameters) {
		init();

		this.currentLevel = gameLevel.getLevelName();
		this.levelParameters = levelParameters;
		// Here the flag is always true and nothing is caught, so construction errors reach the
		// caller.
		scenario = new Scenario(ctx, tiledBackground, (SpecificGameLevel) gameLevel, true, levelParameters.getDifficulty());

		postInit(true);
		scenario.startRequest(true);
	}

	@Override
	public void release() {
		// The executor is stopped first, and save runs before scenario.release because it reads
		// the scenario's state.
		taskExecutor.release();
		if (scenario != null) {
			save();
			scenario.release();
		}
		// After this the controller holds no listener, executor or context, so later calls that
		// use them would find null.
		taskExecutor = null;
		gameListener = null;
		scenario = null;
		ctx.release();
		ctx = null;
	}

	private GameLevel readGameLevel(String levelName) throws IOException {
		// Reads maps/<name>.level, and the level name is set on the result, which save records in
		// the settings.
		InputStream is = ctx.getFilesManager().openAssetsInputStream("maps/" + levelName + ".level");
		SpecificGameLevel gameLevel = SpecificGameLevel.readGameLevel(is);
		is.close();
		gameLevel.setLevelName(levelName);
		return gameLevel;
	}

	private TiledBackground readTiledBackgroundLevel(String levelName) throws IOException {
		// The .tileset asset of the same name gives the background; its map name is set to the
		// level name.
		InputStream is = ctx.getFilesManager().openAssetsInputStream("maps/" + levelName + ".tileset");
		TiledBackground tiledBackground = TiledBackground.readTiledBackground(is, TerrainDefinitions.EMPTY);
		tiledBackground.setMapName(levelName);
		return tiledBackground;
	}

	private void save() {
		if (scenario != null) {
			DataOutputStream dataOutput = null;
			try {
				// A finished scenario writes nothing, leaving any earlier save.data and settings
				// as they were.
				if (scenario.isFinished()) {
					return;
				}

				ctx.getFilesManager().saveSetting("new_game", "false");
				ctx.getFilesManager().saveSetting("level", scenario.getGameLevel().getLevelName());

				// Record layout, which load reads back in the same order: version byte, gold int,
				// entity count int, then per entity an id byte, x and y ints, a factor count byte
				// and per factor an id byte and value int; then wave int, seven stat ints, time
				// long, and screen offset x and y in whole tiles.
				dataOutput = new DataOutputStream(ctx.getFilesManager().openOutputStream("save.data"));
				dataOutput.writeByte(SpecificGS.SAVE_FILE_VERSION);
				dataOutput.writeInt(scenario.getGameResources().getResource(SpecificGameResource.GOLD));

				//Entities
				ArrayList<Entity> entities = scenario.getEntityManager().getAllEntities();
				dataOutput.writeInt(entities.size());
				for (Entity entity : entities) {
					dataOutput.writeByte(entity.getId());
					dataOutput.writeInt(entity.getPosition().getX());
					dataOutput.writeInt(entity.getPosition().getY());

					//Factors
					HashMap<FactorType, Integer> factors = entity.getFactors();
					dataOutput.writeByte(factors.size());
					for (Map.Entry<FactorType, Integer> item : factors.entrySet()) {
						dataOutput.writeByte(item.getKey().getId());
						dataOutput.writeInt(item.getValue());
					}
				}

				//current wave number
				dataOutput.writeInt(scenario.getGameLevel().getCurrentWaveNumber());

				//statistics 
				dataOutput.writeInt(scenario.getGameStats().getBuild());
				dataOutput.writeInt(scenario.getGameStats().getKilled());
				dataOutput.writeInt(scenario.getGameStats().getLost());
				dataOutput.writeInt(scenario.getGameStats().getRepaired());
				dataOutput.writeInt(scenario.getGameStats().getScore());
				dataOutput.writeInt(scenario.getGameStats().getSold());
				dataOutput.writeInt(scenario.getGameStats().getUpgraded());
				dataOutput.writeLong(scenario.getGameStats().getTime());

				// The offset is stored in tiles: with a tile size of 32, an offset of 96 is
				// written as 3.
				dataOutput.writeInt(scenario.getTiledBackground().getOffset().getX() / GS.TILE_SIZE);
				dataOutput.writeInt(scenario.getTiledBackground().getOffset().getY() / GS.TILE_SIZE);
			} catch (IOException e) {
				L.error(this, "Saving error", e);
				gameListener.getAnalytics().trackError(GameControllerImpl.class.getName(), "save: " + e.getLocalizedMessage());
				gameListener.sendCaughtException(e);
			} finally {
				if (dataOutput != null) {
					try {
						// Flushing before close also keeps whatever was written before an error.
						dataOutput.flush();
						dataOutput.close();
					} catch (IOException e) {
						//Skip
					}
				}
			}
		}
	}

	private void load() {
		DataInputStream dataInput = null;
		// A null stream means there is no save, and the scenario keeps its fresh state.
		final InputStream rawInput = ctx.getFilesManager().openInputStream("save.data");
		if (rawInput != null) {
			try {
				dataInput = new DataInputStream(rawInput);
				int saveVersion = dataInput.readByte();
				// Saves older than version 5 are ignored entirely; nothing is restored from them.
				if (saveVersion < 5) {
					return;
				}
				scenario.getGameResources().setResource(SpecificGameResource.GOLD, dataInput.readInt());

				int entitiesCount = dataInput.readInt();
				for (int entityIndex = 0; entityIndex < entitiesCount; entityIndex++) {
					int id = dataInput.readByte();
					V2d position = new V2d(dataInput.readInt(), dataInput.readInt());
					int factorsCount = dataInput.readByte();
					HashMap<FactorType, Integer> factors = new HashMap<FactorType, Integer>(factorsCount);
					for (int factorIndex = 0; factorIndex < factorsCount; factorIndex++) {
						factors.put(FactorType.getFactor(dataInput.readByte()), dataInput.readInt());
					}
					scenario.getEntityManager().createEntity(id, position, factors, false);
				}

				scenario.getGameLevel().setCurrentWaveNumber(dataInput.readInt());

				//statistics
				int build = dataInput.readInt();
				int killed = dataInput.readInt();
				int lost = dataInput.readInt();
				int repaired = dataInput.readInt();
				int score = dataInput.readInt();
				int sold = dataInput.readInt();
				int upgraded = dataInput.readInt();
				long time = dataInput.readLong();
				scenario.getGameStats().updateAll(build, killed, lost, repaired, score, sold, upgraded, time);
				// Only version 6 and later carry the screen offset; a version 5 record ends after
				// the time.
				if (saveVersion > 5) {
					scenario.getGameLevel().setScreenPosition(new V2d(dataInput.readInt(), dataInput.readInt()));
				}
			} catch (IOException e) {
				L.error(this, "Loading error", e);
				gameListener.getAnalytics().trackError(GameControllerImpl.class.getName(), "load: " + e.getLocalizedMessage());
				gameListener.sendCaughtException(e);
			} finally {
				if (dataInput != null) {
					try {
						dataInput.close();
					} catch (IOException e) {
						//Skip
					}
				}
			}
		}
	}

	/**
	 * Builds one LevelVO per numeric .tileset file. A level counts as available when availableMaps
	 * is null or contains its name, and as accessible up to one past the passed level: with
	 * passedLevel 2, levels 1 to 3 are accessible and 4 is not.
	 */
	public static List<LevelVO> getLevels(FilesManager filesManager, ArrayList<String> availableMaps) {
		int passedLevel = getPassedLevel(filesManager);

		String[] fileList = filesManager.dirList("maps");
		Arrays.sort(fileList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Orders files by the number before the first dot, so "10.tileset" follows
				// "2.tileset"; a name without a numeric prefix goes last, and the loop skips it.
				return Integer.valueOf(number(o1)).compareTo(number(o2));
			}

			private int number(String name) {
				try {
					return Integer.valueOf(name.substring(0, name.indexOf('.')));
				} catch (RuntimeException e) {
					return Integer.MAX_VALUE;
				}
			}
		});
		// Sized for one .tileset and one .level file per map.
		ArrayList<LevelVO> levels = new ArrayList<LevelVO>(fileList.length / 2);
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].endsWith(".tileset")) {
				try {
					// The name is the part before ".tileset"; a non-numeric name throws
					// NumberFormatException in Integer.valueOf and is dropped.
					String name = fileList[i].split(".tileset")[0];
					LevelVO level = new LevelVO(name, availableMaps != null ? availableMaps.contains(name) : true, Integer.valueOf(name) <= passedLevel
							+ 1);
					levels.add(level);
				} catch (NumberFormatException e) {
					//Skip not number files
				}
			}
		}
		return levels;
	}

	/**
	 * Uses the "passedLevel" setting; when that is 0, falls back to settings_openLevel.dat, which
	 * holds the opened level as a UTF string, minus one ("4" gives 3). Any exception keeps the
	 * value reached so far, 0 if nothing was parsed.
	 */
	private static int getPassedLevel(FilesManager filesManager) {
		int passedLevel = 0;
		try {
			passedLevel = Integer.parseInt(filesManager.readSetting("passedLevel", "0"));
			if (passedLevel == 0) {
				DataInputStream dis = new DataInputStream(filesManager.openInputStream("settings_openLevel.dat"));
				passedLevel = Integer.valueOf(dis.readUTF());
				if (passedLevel > 0) {
					passedLevel--;
				}
				dis.close();
			}
		} catch (Exception e) {
			//Skip not existed save files
		}
		return passedLevel;
	}

	@Override
	public void reloadCurrentLevel() {
		// Starts as a new game, so the save.data left from earlier is not loaded.
		releaseScenario();
		start(true, true, currentLevel, levelParameters);
	}

	private void releaseScenario() {
		// Unlike release, nothing is saved here and the fields stay set; the next init replaces
		// the executor.
		taskExecutor.release();
		scenario.release();
		scenario = null;
	}

	@Override
	public void loadNextLevel() {
		releaseScenario();
		// For example, "4" becomes "5".
		String nextLevel = String.valueOf(Integer.valueOf(currentLevel) + 1);
		if (availableLevels.contains(nextLevel)) {
			try {
				start(true, true, nextLevel, levelParameters);
			} catch (Throwable e) {
				// Any Throwable while starting the next level ends the game instead.
				gameListener.onEndGame();
			}
		} else {
			gameListener.onEndGame();
		}
	}

	@Override
	public void levelFinished() {
		int passedLevel = getPassedLevel(ctx.getFilesManager());
		// Progress only rises: with passed level 5, finishing level 3 leaves it at 5.
		if (Integer.valueOf(currentLevel) > passedLevel) {
			this.ctx.getFilesManager().saveSetting("passedLevel", currentLevel);
		}
	}

	@Override
	public String getCurrentLevelName() {
		return currentLevel;
	}

	@Override
	public boolean loadLevel(String levelName, LevelParameters levelParameters) {
		return false;
	}
}
