/*
 * A GL surface view that builds a GameRenderer and a UserInputListener and registers the listener
 * for touch and key events. Registration calls are passed on to both where needed. A
 * ScreenResizeEvent is queued to the playable once the screen size, playable and executable are
 * all known, from onSizeChanged or from registerPlayable, whichever completes the set.
 */
package com.solsadex.android.engine.view;

import android.content.Context;
import android.view.KeyEvent;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.event.ScreenResizeEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.V2d;

public class GameView extends GLSurfaceView2 {

	private GameRenderer gameRenderer;
	private UserInputListener userInputListener;
	private V2d screenSize;
	private Playable playable;
	private Executable executable;

	public GameView(Context context, FilesManagerImpl fileManager) {
		super(context);
		gameRenderer = new GameRenderer(fileManager, context.getAssets());
		// The listener is given the renderer it was built with, so both work on the same renderer.
		userInputListener = new UserInputListener(gameRenderer);
		setRenderer(gameRenderer);
		setOnTouchListener(userInputListener);
		setOnKeyListener(userInputListener);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenSize = new V2d(w, h);
		// If the playable or executable is not registered yet, registerPlayable sends the event
		// later.
		if (playable != null && executable != null) {
			executable.addTask(playable, new ScreenResizeEvent(screenSize), 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return userInputListener.onKey(null, keyCode, event);
	}
	
	/**
	 * Register the executable before the playable or the first size change; registering it last
	 * means neither path queues the resize event.
	 */
	public void registerExecutable(Executable executable) {
		this.executable = executable;
		userInputListener.registerExecutable(executable);
		gameRenderer.registerExecutable(executable);
	}

	public void registerPlayable(Playable playable) {
		gameRenderer.registerPlayable(playable);
		userInputListener.registerPlayable(playable);
		this.playable = playable;
		
		if (playable != null && screenSize != null && executable != null) {
			// Covers a playable registered after the view already has a size.
			executable.addTask(playable, new ScreenResizeEvent(screenSize), 0);
		}
	}

	/**
	 * After release, onLowMemory is skipped by its null check.
	 */
	public void release() {
		gameRenderer.release();
		userInputListener.release();
		gameRenderer = null;
		userInputListener = null;
		playable = null;
		screenSize = null;
	}

	public void registerTiledBackground(TiledBackground tiledBackground) {
		gameRenderer.registerTiledBackground(tiledBackground);
	}

	public void onLowMemory() {
		if (gameRenderer != null) {
			gameRenderer.onLowMemory();
		}
	}

	/**
	 * Blocks the caller for up to 5 s, until the render thread acknowledges the stop.
	 */
	public void stop() {
		gameRenderer.stop();
	}
}
