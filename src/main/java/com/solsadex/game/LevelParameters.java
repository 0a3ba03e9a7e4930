package com.solsadex.game;

/**
 * Parameters a level is started with.
 */
public class LevelParameters {

	/**
	 * Fixed at construction; no range check is made here.
	 */
	private int difficulty;

	/**
	 * @param difficulty index into the difficulty labels, 2 being neutral
	 */
	public LevelParameters(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getDifficulty() {
		return difficulty;
	}
}
