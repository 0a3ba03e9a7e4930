/*
 * Keeps its playables ordered by descending Y, sorting lazily: a caller marks the list stale with
 * setNeedSorting, and the next read of the contents sorts it once.
 */
package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IsometricLayer extends Layer {
    private boolean needSorting;
    private PlayableComparator comparator = new PlayableComparator();

    class PlayableComparator implements Comparator<Playable> {
        public int compare(Playable p1, Playable p2) {
            // Descending Y order: for Y 10 and Y 20 this returns 20 - 10 = 10, so the Y 20
            // playable comes first.
            return p2.getSpriteModel().getPosition().getY() - p1.getSpriteModel().getPosition().getY();
        }
    }

    public IsometricLayer(GameContext gameContext) {
        super(gameContext);
    }

    public void setNeedSorting() {
        needSorting = true;
    }

    @Override
    public ArrayList<Playable> getContainedPlayables() {
        // Sorts in place, so later reads and the base Layer's event loop see the same order.
        if (needSorting) {
            Collections.sort(playables, comparator);
            needSorting = false;
        }
        return playables;
    }
}
