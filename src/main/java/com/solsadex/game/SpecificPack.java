/*
 * Lists the game's texture packs, each with a fixed name and size. Each pack also keeps mutable
 * state that the Pack interface exposes: a width, an opaque int, a last-use time and a loaded
 * flag. Each enum constant exists once per process, so this state is shared by all code holding
 * the same pack.
 */
package com.solsadex.game;

import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

/**
 * Enumerates all texture packs of the game, each with its name and size.
 */
public enum SpecificPack implements Pack {
    /**
     * Sizes are given either as a new V2d of width and height or as a shared V2d constant; TOWERS,
     * at 64 by 128, is the only explicit size that is not square.
     */
    POINTS("points", new V2d(4, 4)),
    BUILDING_BUTTONS("building_buttons", new V2d(81, 81)),
    BUILDING_BUTTONS_DISABLED("building_buttons_disabled", new V2d(81, 81)),
    UI_CONTROLLS("ui_controlls", V2d.V64),
    FLAMES("flames", V2d.V64),
    TOWERS("towers", new V2d(64, 128)),
    MISSILES("missiles", new V2d(16, 16)),
    ARROW("arrow", new V2d(32, 32)),
    UI_ICONS("ui_icons", V2d.V32),
    CLOCK("clock", V2d.V64),
    TOWNHALLS("townhalls", V2d.V128),
    ORC1("orc1", V2d.V64),
    ORC2("orc2", V2d.V64),
    ORC3("orc3", V2d.V85),
    SWORD_SKEL1("sword_skel1", V2d.V64),
    SWORD_SKEL2("sword_skel2", V2d.V64),
    BOW_SKEL1("bow_skel1", V2d.V64),
    BOW_SKEL2("bow_skel2", V2d.V64),
    BOW_SKEL3("bow_skel3", V2d.V64),
    GREY_TROLL1("grey_troll1", V2d.V64),
    GREY_TROLL2("grey_troll2", V2d.V64),
    GREY_TROLL3("grey_troll3", V2d.V64),
    LAVA_TROLL1("lava_troll1", V2d.V64),
    LAVA_TROLL2("lava_troll2", V2d.V64),
    LAVA_TROLL3("lava_troll3", V2d.V64),
    DRAGON1("dragon1", V2d.V85),
    DRAGON2("dragon2", V2d.V85),
    BLUE_KNIGHT1("blue_knight1", V2d.V64),
    BLUE_KNIGHT2("blue_knight2", V2d.V64),
    BLUE_KNIGHT3("blue_knight3", V2d.V85),
    BLACK_KNIGHT1("black_knight1", V2d.V64),
    BLACK_KNIGHT2("black_knight2", V2d.V64),
    BLACK_KNIGHT3("black_knight3", V2d.V85),
    BOW_STAN1("bow_stan1", V2d.V64),
    BOW_STAN2("bow_stan2", V2d.V64),
    BOW_STAN3("bow_stan3", V2d.V64),
    AXE_STAN1("axe_stan1", V2d.V64),
    AXE_STAN2("axe_stan2", V2d.V64),
    AXE_STAN3("axe_stan3", V2d.V85),
    SWORD_STAN1("sword_stan1", V2d.V64),
    SWORD_STAN2("sword_stan2", V2d.V64),
    SWORD_STAN3("sword_stan3", V2d.V85),
    BLUE_ARCHER1("blue_archer1", V2d.V64),
    BLUE_ARCHER2("blue_archer2", V2d.V64),
    BLUE_ARCHER3("blue_archer3", V2d.V85),
    HUNTER1("hunter1", V2d.V64),
    HUNTER2("hunter2", V2d.V64),
    HUNTER3("hunter3", V2d.V85),
    KING1("king1", V2d.V64),
    KING2("king2", V2d.V64),
    KING3("king3", V2d.V85),
    DARK_DWARF1("dark_dwarf1", V2d.V64),
    DARK_DWARF2("dark_dwarf2", V2d.V64),
    DARK_DWARF3("dark_dwarf3", V2d.V85),
    DARK_DWARF4("dark_dwarf4", V2d.V85),
    CASTLES("castles", new V2d(192, 192)),
    VICTORY("victory", V2d.V256),
    DEFEATED("defeated", V2d.V256),
    SHIP("ship", V2d.V256),
    GREEN_SWORDMAN1("green_swordman1", V2d.V64),
    GREEN_SWORDMAN2("green_swordman2", V2d.V64);

    private String name;
    private V2d size;
    /**
     * Starts at 0 and is set only through setWidth; it is not derived from size.
     */
    private int width;
    /**
     * Opaque int kept for the Pack interface; it starts at 0 and is stored and returned unchanged.
     */
    private int privateData = 0;
    /**
     * Stays -1 until setLastUseTime is first called.
     */
    private long lastUseTime = -1;
    /**
     * Starts false; either setLoaded overload can set it, but only the boolean one can clear it.
     */
    private boolean loaded = false;

    private SpecificPack(String name, V2d size) {
        this.name = name;
        this.size = size;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public V2d getSize() {
        return size;
    }

    @Override
    public void setPrivateData(int privateData) {
        this.privateData = privateData;
    }

    @Override
    public int getPrivateData() {
        return privateData;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    @Override
    public long getLastUseTime() {
        return lastUseTime;
    }

    /**
     * An untouched POINTS pack prints as Pack(points, S, 0, 0, -1), where S is the text of its V2d
     * size.
     */
    public String toString() {
        return "Pack(" + name + ", " + size + ", " + privateData + ", " + width + ", " + lastUseTime + ")";
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }


    /**
     * This no-argument form only marks the pack loaded and does not override a Pack method.
     */
    public void setLoaded() {
        this.loaded = true;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
