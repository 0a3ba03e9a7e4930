package com.solsadex.game;

import com.solsadex.game.model.GameResources;

/**
 * Gives access to the game resources of the running scenario.
 */
public interface ResourceManager {
	/**
	 * Callers reach this through GameContext, which holds null until a manager is set.
	 */
	GameResources getGameResources();
}
