/*
 * Holds the names and limits the Android engine shares: preference keys with their text defaults,
 * asset paths for the font, sounds and textures, file name pieces, cache limits and file type
 * names.
 */
package com.solsadex.android.engine;

public final class EngineStatics {
	
	public static final String BACKUP_PREFERENCES = "towergame";
	public static final String BACKUP_PREFERENCES_KEY = "user_preferences";
	public static final String PREFERENCES_NAME = "TowerGamePreferences";
	public static final String PREFERENCE_DIFFICULTY = "difficulty";
	public static final String PREFERENCE_HOWTO = "howto";
	public static final String PREFERENCE_SOUNDS = "sound";
	public static final String PREFERENCE_VIBRATE = "vibrate";
	public static final String PREFERENCE_LANGUAGE = "language";
	public static final String PREFERENCE_MUSIC = "music";
	/**
	 * Defaults are strings because settings are read as text and parsed with Boolean.valueOf in
	 * Engine.
	 */
	public static final String DEFAULT_SOUNDS = "true";
	public static final String DEFAULT_VIBRATE = "true";
	public static final String DEFAULT_MUSIC= "true";
	public static final String DEFAULT_DIFFICULTY = "1";
	public static final String DEFAULT_HOWTO = "true";
	 
	public static final String FONT = "fonts/celtichd.ttf";
	/**
	 * The only field here that is not final, so its value can be changed at runtime.
	 */
	public static int MAX_LOADED_RESOURCES = 40;
	/**
	 * A sound's asset path is SOUNDS_DIR + name + SOUND_TYPE, e.g. "gamesounds/" + "click" +
	 * ".mp3".
	 */
	public static final String SOUND_TYPE = ".mp3";
	public static final String SOUNDTRACK = "gamesounds/soundtrack.mp3";
	public static final String SOUNDS_DIR = "gamesounds/";
	public static final int MAX_LOADED_BITMAPS = 25;
	public static final int UNLOADING_BITMAPS_COUNT = 5;
	public static final int UNLOADING_TEXTURES_COUNT = 3;
	public static final String TILES_DIR = "textures/tiles";
	public static final String GROUNDS_DIR = "textures/grounds";
	public static final String TEXTURES_DIR = "textures";
	public static final int TILE_SIZE = 32;
	public static final String SETTINGS_FILE = "settings.dat";
	
	public static final String SETTINGS_PREFIX = "settings_";
	public static final String SETTINGS_SUFFIX = ".dat";
	/**
	 * Every string resource whose name starts with this prefix is loaded as a notification text
	 * keyed by the rest, so notification_x becomes key x.
	 */
	public static final String NOTIFICATION_PREFIX = "notification_";
	/**
	 * hasObjectives looks for a string resource starting with LEVEL_NAME_PREFIX + level +
	 * LEVEL_NAME_SUFFIX, e.g. level_forest_ for level forest.
	 */
	public static final String LEVEL_NAME_PREFIX = "level_";
	public static final String LEVEL_NAME_SUFFIX = "_";
	
	public static final class FileTypes {
		public static final String PNG = "png";
		public static final String JPG = "jpg";
		public static final String TILESET = "tileset";
	}
	
}
