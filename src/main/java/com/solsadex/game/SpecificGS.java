/*
 * Collects game-wide constants: debug switches, file names and suffixes, timing and path-search
 * limits, bonus amounts, and the string keys for notifications and tutorial hints. All are static
 * final except the two difficulty deltas and SHOW_OBSTACLES, which other code can change at run
 * time.
 */
package com.solsadex.game;

/** static game settings and message keys */
public class SpecificGS {

  /**
   * Final primitive and String constants are inlined into the classes that read them, so changing
   * one means recompiling those classes too.
   */
  public static final boolean SHOW_PATHS = false;

  public static final String GAME_PROPERTIES_FILE = "game.properties";

  public static final int NOTIFICATION_LONG_TIME = 1;

  public static final boolean UNLOCK_MAPS = false;

  public static final boolean AUTO_PASSING_LEVELS = false;

  /**
   * Each message and tutorial key holds its own constant name as its string value.
   */
  public static final String OUR_UNITS_APPEARED = "OUR_UNITS_APPEARED";
  public static final String NOT_ENOUGH_GOLD = "NOT_ENOUGH_GOLD";
  public static final String WAIT_FOR_SOLDIER_TRAINING = "WAIT_FOR_SOLDIER_TRAINING";

  public static final String DOUBLE_KILL_BONUS_MSG = "DOUBLE_KILL_BONUS_MSG";
  public static final long DOUBLE_KILL_BONUS_TIME = 800;
  public static final int DOUBLE_KILL_BONUS_GOLD = 3;

  public static final int NO_TOWER_LOST_BONUS_WAVES_TO_END = 6;
  public static final String NO_TOWER_LOST_BONUS_MSG = "NO_TOWER_LOST_BONUS_MSG";
  public static final int NO_TOWER_LOST_BONUS_DAMAGE = 1;

  public static final int KILLED_BONUS_COUNT = 10;
  public static final String KILLED_BONUS_MSG = "KILLED_BONUS_MSG";
  public static final int KILLED_BONUS_DAMAGE = 1;

  public static final int MY_UNIT_KILLED_BONUS_DAMAGE = 2;
  public static final String MY_UNIT_KILLED_BONUS_MSG = "MY_UNIT_KILLED_BONUS_MSG";
  public static final int MY_UNIT_KILLED_BONUS_FREQUENCY = -100;

  /**
   * These are not final, so they start at 0 and can be changed at run time; unlike the inlined
   * constants, every read sees the current value.
   */
  public static int MAX_LIFE_MYUNIT_DIFFICULTY_DELTA = 0;
  public static int MAX_LIFE_TOWER_DIFFICULTY_DELTA = 0;

  /**
   * A ratio of 0.7; applied to 100 gold it gives 70.
   */
  public static final double GOLD_SELL_REPAIR_RATIO = .7d;

  public static final int MAX_SEARCH_PATH = 100;

  public static final long FIND_PATH_DELAY = 500;

  public final static double CURRENT_ENEMY_MAX_DISTANCE = 9;

  public static final long CLOCK_LENGTH = 8;

  public static final int LIFE_REGENRATE_TIME = 3;

  public static final String LEVEL_SUFFIX = ".level";

  public static final String MAP_SUFFIX = ".tileset";

  public static final String MAP_DIRECTORY = "maps";
  public static final String SAVE_FILE = "save.data";
  public static final String PASSED_LEVEL = "passedLevel";

  public static final long TUTORIAL_DELAY = 4000;

  public static final String TUTORIAL_CHOOSE_TOWER = "TUTORIAL_CHOOSE_TOWER";

  public static final String TUTORIAL_SCROLL_MAP = "TUTORIAL_SCROLL_MAP";

  public static final String TUTORIAL_CANT_BUILD_HERE = "TUTORIAL_CANT_BUILD_HERE";

  public static final String TUTORIAL_MORE_TOWERS = "TUTORIAL_MORE_TOWERS";

  public static final String TUTORIAL_OPEN_BUILD = "TUTORIAL_OPEN_BUILD";

  public static final String TUTORIAL_REPAIR_TOWER = "TUTORIAL_REPAIR_TOWER";

  public static final String TUTORIAL_UPGRADE_TOWER = "TUTORIAL_UPGRADE_TOWER";

  public static final String TUTORIAL_CREATED_MY_UNIT = "TUTORIAL_CREATED_MY_UNIT";

  public static final String TUTORIAL_CREATED_SECOND_MY_UNIT = "TUTORIAL_CREATED_SECOND_MY_UNIT";

  public static final int SAVE_FILE_VERSION = 6;

  public static final long CLICK_DISPLAY_TIME = 1000;

  /**
   * Mutable, unlike SHOW_PATHS, so obstacle display can be toggled while the game runs.
   */
  public static boolean SHOW_OBSTACLES = false;

}
