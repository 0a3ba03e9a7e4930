/*
 * Callbacks the game controller uses to reach its host: it registers what to draw and run, opens
 * files, reports errors and analytics, submits scores and signals the end of the game.
 */
package com.solsadex.game;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.FilesManager;

public interface GameListener {
	void setAdvertVisible(boolean visible);

	void sendCaughtException(Exception exc);

	NotificationsManager getNotificationsManager();

	FilesManager getFilesManager();

	void putCustomDataForBugReport(String key, String data);

	/**
	 * The controller passes null here to clear the current playable before building a new
	 * scenario.
	 */
	void registerPlayable(Playable playable);

	void registerTiledBackground(TiledBackground tiledBackground);

	EffectsManager getEffectsManager();

	void registerExecutable(Executable executable);

	Analytics getAnalytics();

	void sendScore(int score, int mode, String levelName);

	void onEndGame();
}
