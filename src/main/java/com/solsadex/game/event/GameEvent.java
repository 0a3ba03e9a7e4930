/*
 * Adds game-logic event codes starting at 100, which keeps them apart from the codes 0 to 16
 * defined in Event; instances carry one of these codes and nothing else.
 */
package com.solsadex.game.event;

public class GameEvent extends Event {

    public static final int NEXT_WAVE = 100;
    public static final int SHOT = 101;
    public static final int WAIT = 102;
    public static final int ATTACK = 103;
    public static final int TUTORIAL = 104;
    public static final int REFRESH_BUILDING_CONTROLLS = 105;
    public static final int RESOURCE_PRODUCTION = 106;
    public static final int ENEMY_AI = 107;
    public static final int SHOW_MEDAL = 108;
    public static final int REMOVE_MEDAL = 109;

    public GameEvent(int eventType) {
        super(eventType);
    }

}
