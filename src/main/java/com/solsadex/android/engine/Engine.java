/*
 * Assembles the Android side of the game around one Activity. It builds high scores, file access,
 * the drawing view, the effects and notification managers, optional adverts and analytics, then
 * hands them to game code through the GameListener getters. The game registers its Playable,
 * Executable and tiled background, which are forwarded to the view. The Activity drives the
 * lifecycle through onPause, onKeyDown, onLowMemory and release, and onEndGame closes the
 * Activity.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Debug;
import android.view.KeyEvent;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.engine.view.GameView;
import com.solsadex.android.util.Advert;
import com.solsadex.android.util.AndroidAnalytics;
import com.solsadex.android.util.EngineUncaughtExceptionHandler;
import com.solsadex.game.Analytics;
import com.solsadex.game.GS;
import com.solsadex.game.GameListener;
import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.FilesManager;

import org.acra.ErrorReporter;

public class Engine implements GameListener {
	
	private Activity activity;
    private GameView gameView;
    
    //is used for debugging
	private boolean debuggingStarted = false;
	 
	private EffectsManagerImpl effectsManager;
    private NotificationsManagerImpl notificationsManager;
    private FilesManagerImpl filesManager;
    private HighScores highScores;
    private AndroidAnalytics analytics;
	
	private Advert advert;
	private Playable playable;
	private Executable executable;
	
	public Engine(Activity activity, boolean showAds) {
		this.activity = activity;
		//create components
		highScores = new HighScores(activity);
		filesManager = new FilesManagerImpl(activity);
		// The view is built before the effects and notification managers because both take its
		// context.
		gameView = new GameView(activity, filesManager);
		effectsManager = new EffectsManagerImpl(gameView.getContext());
        //restore sound settings
		effectsManager.setSounds(Boolean.valueOf(filesManager.readSetting(EngineStatics.PREFERENCE_SOUNDS, EngineStatics.DEFAULT_SOUNDS)));
		// Settings are stored as text; Boolean.valueOf yields true only for "true" in any case, so
		// a missing setting uses the passed default "true" and any other text turns the feature
		// off.
		effectsManager.setVibrate(Boolean.valueOf(filesManager.readSetting(EngineStatics.PREFERENCE_VIBRATE, EngineStatics.DEFAULT_VIBRATE)));
		effectsManager.setMusic(Boolean.valueOf(filesManager.readSetting(EngineStatics.PREFERENCE_MUSIC, EngineStatics.DEFAULT_MUSIC)));
		notificationsManager = new NotificationsManagerImpl(gameView.getContext(), activity);
		//initialize view
		activity.setContentView(gameView);
		//show ad
		if (showAds) {
			// Adverts exist only when requested; setAdvertVisible and release check for null, so
			// both work without ads.
			this.advert = new Advert(activity);
		} 
        analytics = new AndroidAnalytics(activity.getApplicationContext());
        // This replaces the process-wide default handler, so an uncaught exception on any thread
        // without its own handler goes to the analytics-backed handler.
        Thread.setDefaultUncaughtExceptionHandler(new EngineUncaughtExceptionHandler(analytics));
	}
	
	@Override
	public void registerExecutable(Executable executable) {
		this.executable = executable;
		gameView.registerExecutable(executable);
		
	}
	
	@Override
	public void registerPlayable(Playable playable) {
		this.playable = playable;
		gameView.registerPlayable(playable);
	}
	
	@Override
	public void registerTiledBackground(TiledBackground tiledBackground) {
		gameView.registerTiledBackground(tiledBackground);
	}

	@Override
	public void setAdvertVisible(boolean visible) {
		if (advert != null) {
			advert.setVisible(visible);
		}
	}
	
	public void onPause() {
		// View threads are stopped before the view is paused and its resources released.
		gameView.stop(); //stop gameView threads
		gameView.onPause();
		gameView.release();
	}
	
	/**
	 * Components are freed one by one and their references cleared, so the files, notifications
	 * and analytics getters return null afterwards.
	 */
	public void release() {
		if (advert != null) {
			advert.release();
		}
		filesManager.release();
		effectsManager.release();
		gameView = null;
		playable = null;
		executable = null;
		notificationsManager.release();
		notificationsManager = null;
		filesManager = null;
		analytics.release();
        analytics = null;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//for debugging
		if (GS.DEBUG && (keyCode == KeyEvent.KEYCODE_MENU)) {
			// Only in debug builds, the menu key toggles method tracing into game.trace and is
			// reported as handled; other keys go to the view, or return false once release has
			// cleared it.
			if (!debuggingStarted) {
				debuggingStarted = true;
		    	Debug.startMethodTracing("game.trace");
			} else {
				debuggingStarted = false;
				Debug.stopMethodTracing();
			}
		} else {
			if (gameView != null) {
				return gameView.onKeyDown(keyCode, event); 
			} else {
				return false;
			}
		} 
		return true;
	}
	
	@Override
	public EffectsManager getEffectsManager() {
		return effectsManager;
	}
	
	@Override
	public FilesManager getFilesManager() {
		return filesManager;
	}

	@Override
	public NotificationsManager getNotificationsManager() {
		return notificationsManager;
	}
	
	public Context getContext() {
		return gameView.getContext();
	}
	
	public Executable getExecutable() {
		return executable;
	}
	
	public Playable getPlayable() {
		return playable;
	}
	
	@Override
	public Analytics getAnalytics() {
		return analytics;
	}
	
	
	//game listener methods
	@Override
	public void onEndGame() {
		// Ending the game asks the system to finish the hosting Activity.
		activity.finish();
	}
	
	@Override
	public void putCustomDataForBugReport(String key, String value) {
		// Key and value are attached to later crash reports sent by the ACRA error reporter.
		ErrorReporter.getInstance().putCustomData(key, value);
	}
	
	@Override
	public void sendScore(int score, int mode, String level) {
		highScores.sendScore(score, mode, level);
	}
	
	@Override
	public void sendCaughtException(Exception e) {
		// Reports an exception the game has already caught, without crashing the app.
		ErrorReporter.getInstance().handleException(e);
	}
	
	public void onLowMemory() {
		gameView.onLowMemory();
	}
}
