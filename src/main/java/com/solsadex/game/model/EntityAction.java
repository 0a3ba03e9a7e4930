package com.solsadex.game.model;

/**
 * An action an entity performs, reported to EntitiesListeners.
 */
public interface EntityAction {
}
