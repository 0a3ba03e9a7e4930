package com.solsadex.game.effects;

/**
 * A sound effect; its name gives the asset gamesounds/name.mp3.
 */
public interface Sound {
	/**
	 * The name has no folder or extension: "click" gives gamesounds/click.mp3.
	 */
	String getName();
}
