package com.solsadex.game;

/**
 * Counts what happens in a level and the time it has been played, in seconds.
 */
public class SpecificGameStats extends GameStats {

	private int build;
	private int killed;
	private int lost;
	private int repaired;
	private int score;
	private int sold;
	private int upgraded;
	private long time;
	/**
	 * The clock starts when this object is made.
	 */
	private long lastTimeUpdate = System.currentTimeMillis();

	public void increaseScore(int points) {
		score += points;
	}

	public int getScore() {
		return score;
	}

	public void increaseBuild() {
		build++;
	}

	public int getBuild() {
		return build;
	}

	public void increaseKilled() {
		killed++;
	}

	public int getKilled() {
		return killed;
	}

	public void increaseLost() {
		lost++;
	}

	public int getLost() {
		return lost;
	}

	public void increaseRepaired() {
		repaired++;
	}

	public int getRepaired() {
		return repaired;
	}

	public void increaseSold() {
		sold++;
	}

	public int getSold() {
		return sold;
	}

	public void increaseUpgraded() {
		upgraded++;
	}

	public int getUpgraded() {
		return upgraded;
	}

	/**
	 * Adds the whole seconds played since the last update to the time; the rest of a second is
	 * kept for the next update.
	 */
	public void updateTime() {
		// Example: 2500 ms since the last update adds 2 seconds and moves lastTimeUpdate on by
		// 2000 ms, so the remaining 500 ms count next time.
		long seconds = (System.currentTimeMillis() - lastTimeUpdate) / 1000;
		time += seconds;
		lastTimeUpdate += seconds * 1000;
	}

	public long getTime() {
		// Reading the time first folds in the seconds elapsed since the last update.
		updateTime();
		return time;
	}

	/**
	 * Restores saved statistics, in the order of the save file; the time counts on from now.
	 */
	public void updateAll(int build, int killed, int lost, int repaired, int score, int sold, int upgraded, long time) {
		this.build = build;
		this.killed = killed;
		this.lost = lost;
		this.repaired = repaired;
		this.score = score;
		this.sold = sold;
		this.upgraded = upgraded;
		this.time = time;
		// The clock restarts now, so the time between saving and restoring is not counted.
		this.lastTimeUpdate = System.currentTimeMillis();
	}
}
