/*
 * Groups playables into one ordered list that acts as a single Playable: it has no sprite of its
 * own, exposes the list as its contents, and offers each event to its members in list order.
 */
package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;

public class Layer extends Playable {

    public Layer(GameContext gameContext) {
        super(gameContext);
    }

    public void addPlayable(Playable p) {
        playables.add(p);
    }

    @Override
    public SpriteModel getSpriteModel() {
        // Null means the layer draws no sprite itself; only its contained playables carry sprites.
        return null;
    }

    @Override
    public ArrayList<Playable> getContainedPlayables() {
        return playables;
    }

    @Override
    public boolean onEvent(Event event) {
        // The first member that returns true consumes the event, so members after it never see it.
        for(int i = 0; i < playables.size(); i++)
            if (playables.get(i).onEvent(event))
                return true;

        return false;
    }

    /**
     * Empties the list but keeps the layer usable; MenuLayer overrides this to also drop its
     * sprite model.
     */
    public void release() {
        playables.clear();
    }

    public void remove(Playable p) {
        playables.remove(p);
    }

    public void clear() {
        playables.clear();
    }
}
