package com.solsadex.game.model;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;

/**
 * Base of objects living in the game context; can hold a sprite model, contained playables and handle events.
 */
public abstract class Playable {
    /**
     * Base of objects living in the game context. It may have no sprite model, which is null until
     * a subclass sets one.
     */
    protected SpriteModel spriteModel;
    /**
     * Child playables; drawParentFirst says whether the parent is drawn before them.
     */
    public ArrayList<Playable> playables = new ArrayList<Playable>();
    protected GameContext ctx;

    public Playable(GameContext ctx) {
        this.ctx = ctx;
    }

    public SpriteModel getSpriteModel() {
        return spriteModel;
    }

    public ArrayList<Playable> getContainedPlayables() {
        return playables;
    }

    public boolean drawParentFirst() {
        return true;
    }

    public boolean onEvent(Event e) {
        return false;
    }

    public GameContext getGameContext() {
        return ctx;
    }
}
