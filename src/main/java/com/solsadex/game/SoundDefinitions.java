/*
 * Lists the game's sounds as constants, each holding the name string that getName returns for the
 * Sound interface; ShootStrategy plays SHOT1 for each missile it fires.
 */
package com.solsadex.game;

import com.solsadex.game.effects.Sound;

/**
 * Enumerates the sounds played by the game.
 *
 * @see Sound#getName()
 */
public enum SoundDefinitions implements Sound {
    SWORD1("sword1"),
    SWORD2("sword2"),
    SHOT1("shot1"),
    SHOT2("shot2"),
    BOW("bow"), DEATH("death"), SELL("sell"), CLICK("click"), DESTROY("destroy"), MONSTER1("monster1"), MONSTER2("monster2"), GROAN("groan"), MAGIC("magic");

    private String name;

    SoundDefinitions(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
