package com.solsadex.game;

/**
 * A level of the game, known by its name.
 */
public class GameLevel {

	private String levelName;

	/**
	 * Null until setLevelName is called.
	 */
	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
}
