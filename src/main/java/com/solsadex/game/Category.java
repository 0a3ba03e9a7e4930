/*
 * Integer indices that name icons, textures and images, which callers pair with a texture pack, as
 * FactorUpgrade does with SpecificPack.UI_ICONS. Values repeat across constants: 0 is shared by
 * ROUND_TOWER, MISSILE0, DEFEATED, CONTINUE and others, and 5 by CLICK_BAD_POINT and BUTTON. A
 * constant alone therefore cannot tell those images apart.
 */
package com.solsadex.game;

/**
 * List of all icons, textures and images used in game. All needs to be listed here, cannot be randomly taken from number.
 * 
 */
public interface Category {
    static final int ROUND_TOWER = 0;
    static final int VICTORY = 1;
    static final int TARGET = 2;
    static final int MISSILE0 = 0;
    static final int MISSILE1 = 1;
    static final int MISSILE2 = 2;

    static final int CLICK_OK_POINT = 4;
    static final int CLICK_BAD_POINT = 5;
    static final int BUTTON = 5;
    static final int SHADOW = 9;
    static final int MINIMAP = 10;
    static final int RANGE = 11;
    static final int REPAIR = 13;
    static final int SELECT_ALL = 14;
    static final int SELECTED_UNIT = 15;
    static final int DEFEATED = 0;
    static final int CONTINUE = 0;
    static final int DOUBLE_SPEED = 3;
    static final int NORMAL_SPEED = 4;

    public static final int MEDAL = 6;
    public static final int UPGRADE_NOT_AVAILABLE = 0;
    public static final int UPGRADE_AVAILABLE = 1;
    /**
     * MAX_LIFE_ICON through FREQUENCY_ICON are indices 0 to 3, which getUpgradeIcon uses, one for
     * each upgradable factor.
     */
    public static final int MAX_LIFE_ICON = 0;
    public static final int DAMAGE_ICON = 1;
    public static final int RANGE_ICON = 2;
    public static final int FREQUENCY_ICON = 3;
    public static final int NUMBER_BIG1 = 0;
    public static final int NUMBER_SMALL1 = 0;
    public static final int MAGIC_MISSLE1 = 3;
    public static final int SELECTOR_OK = 6;
    public static final int SELECTOR_INVALID = 7;
    public static final int GOLD_ICON = 7;
    public static final int SELECTOR_NO_MONEY = 8;
    public static final int SELL = 12;
    public static final int OLD_TOWER = 9;
    public static final int MAGIC_TOWER = 11;
}
