package com.solsadex.game.model;

/**
 * For receiving notifications of resource changes
 */
public interface ResourceListener {
    /**
     * Called with the new absolute value, not the change.
     */
    public void onResourceChanged(GameResource resource, int value);
}
