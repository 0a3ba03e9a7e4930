package com.solsadex.android.engine;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.engine.view.GameRenderer;
import com.solsadex.android.engine.view.GameView;
import com.solsadex.game.GameControllerImpl;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.entities.EntityTypeDefinitions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import gpu.GLStandIn;

/**
 * Plays TowerGameActivity as the host would: Robolectric gives the GL view no surface, so this
 * drives the game renderer's callbacks with the GL stand-in, one frame at a time, and sends touches
 * to the game view. The clock is Robolectric's (robolectric.properties instruments the game).
 */
public class GameDriver {

	public final GLStandIn gpu = new GLStandIn();
	public ActivityController<TowerGameActivity> controller;
	public GameView view;
	public GameRenderer renderer;

	public static void settings(String... keysAndValues) {
		FilesManagerImpl filesManager = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		// Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
		// the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			filesManager.saveSetting(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	public static String setting(String key) {
		// null is passed as the default, so an unsaved key reads as null.
		return new FilesManagerImpl(RuntimeEnvironment.getApplication()).readSetting(key, null);
	}

	/**
	 * Starts a new game of the level with the settings the level picker writes, without ads.
	 */
	public static GameDriver newGame(String level) {
		// AVAILABLE_MAPS lists levels separated by colons. All four are open, so a victory can go
		// on to the next level.
		settings("new_game", "true", "auto_save", "false", "level", level, "SHOW_ADS", "0", "AVAILABLE_MAPS", "1:2:3:4");
		return new GameDriver().start();
	}

	public GameDriver start() {
		// Every media source reports a one-hour duration (3600000 ms) and no preparation delay, so
		// any player the game makes can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(TowerGameActivity.class).setup();
		return attach();
	}

	/**
	 * Hands the GL stand-in to the renderer of the game view the activity shows now.
	 */
	public GameDriver attach() {
		// The game view is the first child of the activity's content frame.
		view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		renderer = (GameRenderer) field(view, "gameRenderer");
		// The surface is created, then changed to the view's size, the order a GL surface gives;
		// the first frame follows.
		renderer.onSurfaceCreated(gpu.gl, null);
		renderer.onSurfaceChanged(gpu.gl, view.getWidth(), view.getHeight());
		frame(0);
		return this;
	}

	/**
	 * Lets ms pass, then draws one frame as the GL thread would and runs what it posted to the UI.
	 */
	public void frame(long ms) {
		// Timers due within ms run before the frame is drawn; the second idle runs what the frame
		// posted.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		renderer.onDrawFrame(gpu.gl);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Plays ms of game time in frames of 50 ms, giving the path-finding thread time to answer.
	 */
	public void play(long ms) {
		// ms is rounded up to whole 50 ms frames, so play(75) plays 100 ms.
		for (long t = 0; t < ms; t += 50) {
			frame(50);
			try {
				// The 1 ms of real time lets the path-finding thread, which Robolectric's clock
				// does not drive, answer.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Pauses the activity; the GL thread's next frame lets the renderer stop.
	 */
	public void pause() {
		// The renderer stops only inside onDrawFrame once forceStop is set. A separate thread
		// waits for the flag, then draws that frame off the main thread.
		final GameRenderer stopping = renderer;
		Thread glThread = new Thread(() -> {
			try {
				while (!(Boolean) field(stopping, "forceStop")) {
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				return;
			}
			stopping.onDrawFrame(gpu.gl);
		});
		// The thread starts before the pause so it is already waiting when the flag is set. An
		// interrupt makes it leave without drawing.
		glThread.start();
		controller.pause();
	}

	/**
	 * Presses OK on the objectives dialog the level shows, which starts play.
	 */
	public void closeObjectives() {
		((android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk)).performClick();
		// The objectives dialog must be the latest dialog; the frame lets play start.
		frame(0);
	}

	/**
	 * Presses the Back key in the game.
	 */
	public void back() {
		// Only the key-down is sent, straight to onKeyDown.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame(0);
	}

	public Scenario scenario() {
		// The scenario is read through private fields and is null when the activity made none.
		GameControllerImpl gameController = (GameControllerImpl) field(controller.get(), "gameController");
		return (Scenario) field(gameController, "scenario");
	}

	public int gold() {
		return scenario().getGameResources().getResource(com.solsadex.game.SpecificGameResource.GOLD);
	}

	public ArrayList<Entity> entities(EntityTypeDefinitions type) {
		return scenario().getEntityManager().getEntities(type);
	}

	/**
	 * A short tap at a point of the GL surface (origin at the bottom left).
	 */
	public void tap(int x, int y) {
		// Up follows down by 50 ms of event time, short enough to count as a tap.
		long down = SystemClock.uptimeMillis();
		touch(down, down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, down + 50, MotionEvent.ACTION_UP, x, y);
		frame(0);
	}

	/**
	 * A drag from one point to another in steps; a long press first makes it a long-press drag.
	 */
	public void drag(int fromX, int fromY, int toX, int toY, boolean longPress) {
		release(hold(fromX, fromY, toX, toY, longPress), toX, toY);
	}

	/**
	 * Presses at a point and drags to another in four steps, keeping the finger down; returns the
	 * time the finger went down.
	 */
	public long hold(int fromX, int fromY, int toX, int toY, boolean longPress) {
		long down = SystemClock.uptimeMillis();
		// A long press lets 500 ms pass before the first move, a plain drag 10 ms; the moves then
		// follow 1 ms apart.
		long time = down + (longPress ? 500 : 10);
		touch(down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int step = 1; step <= 4; step++) {
			// Steps are integer quarters: 290 to 150 moves through 255, 220, 185, 150.
			touch(down, time + step, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
			frame(0);
		}
		return down;
	}

	public void release(long down, int x, int y) {
		// The finger lifts 1000 ms after it went down.
		touch(down, down + 1000, MotionEvent.ACTION_UP, x, y);
		frame(0);
	}

	private void touch(long down, long time, int action, int x, int y) {
		// GL y counts from the bottom and the view's from the top, so on a 480-high view y 444
		// becomes 36.
		MotionEvent event = MotionEvent.obtain(down, time, action, x, view.getHeight() - y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled once dispatched, so nothing may keep it.
		event.recycle();
	}

	public static Object field(Object object, String name) {
		try {
			// The nearest class declaring the name wins, then its superclasses. No match throws an
			// AssertionError.
			for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (field.getName().equals(name)) {
						field.setAccessible(true);
						return field.get(object);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}
}
