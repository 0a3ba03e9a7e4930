/*
 * Lets the timer ask whether a wave remains, read the current wave and send it, without knowing
 * where the waves come from.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.Wave;

public interface WaveExecutor {
	
	public boolean hasWave();
	
	public Wave getCurrentWave();
	
	public void sendNextWave();

}
