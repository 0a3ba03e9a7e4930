package com.solsadex.game;

import com.solsadex.game.util.L;

import java.lang.reflect.Field;

/**
 * Final constants class.
 */
public final class GS {
    /**
     * Development flag.
     */
    public static boolean DEBUG = false;

    /**
     * File with units weapons factors.
     */
    public static final String UNITS_FACTORS_FILE = "units.factors";

    /**
     * File with units list.
     */
    public static final String UNITS_LIST_FILE = "units.list";

    /**
     * Notification display times constants.
     */
    public static final int NOTIFICATION_SHORT_TIME = 0;

    /**
     * Tile size.
     */
    public static final int TILE_SIZE = 32;

    /**
     * Font to use in application.
     */
    public static final String FONT_PATH = "fonts/celtichd.ttf";

    /**
     * Dead bodies display time.
     */
    public static final int DEATH_TIME = 3000;

    /**
     * Shot for medal cool down time.
     */
    public static final long MEDAL_SHOT_TIME = 5000;

    /**
     * Displays FPS rate.
     */
    public static boolean SHOW_FPS = false;

    /**
     * Vibrates on click if necessary.
     */
    public static final int CLICK_VIBRATE = 20;

    /**
     * Properties key for auto save flag
     */
    public static final String AUTO_SAVE_PROPERTY = "auto_save";

    /**
     * Properties key for new game flag
     */
    public static final String NEW_GAME_PROPERTY = "new_game";

    /**
     * Properties key for level name
     */
    public static final String LEVEL_PROPERTY = "level";

    /**
     * Display ads.
     */
    public static final String SHOW_ADS = "SHOW_ADS";

    /**
     * Properties key for available maps
     */
    public static final String AVAILABLE_MAPS = "AVAILABLE_MAPS";

    /**
     * Properties key for autosave level name
     */
    public static final String AUTOSAVE_LEVEL_PROPERTY = "autosave_level";

    /**
     * If true, ads will be shown and hidden in lifetime of application. If
     * false - they will be well...always visible
     */
    public static boolean SHOW_AND_HIDE_ADS = true;

    static {
        // Reads SpecificGS.DEBUG through reflection, so this class compiles without that class
        // present.
        try {
            Field field = Class.forName("com.solsadex.game.SpecificGS").getDeclaredField(
                    "DEBUG");
            // getBoolean(null) works only for a static field; a missing class or field keeps DEBUG
            // false and is logged.
            DEBUG = field.getBoolean(null);
        } catch (Exception e) {
            L.error(GS.class, "Error loading DEBUG com.solsadex.game.SpecificGS", e);
        }
        // Logged at error level so the value shows in every build.
        L.error(GS.class, "DEBUG = " + DEBUG);
    }
}
