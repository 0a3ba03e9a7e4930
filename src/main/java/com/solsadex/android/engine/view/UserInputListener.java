/*
 * Turns raw touches and the Back key into game events, each queued on the registered Executable
 * for the registered Playable. Touch points are converted to a bottom-left origin. A gesture
 * becomes a single click, a long click, a drag, or a long-touch drag, depending on how far and how
 * long the finger moves before lifting. Every handler returns early while either target is unset,
 * and all methods are synchronized so registration and release can race safely with input
 * callbacks.
 */
package com.solsadex.android.engine.view;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;

public class UserInputListener implements View.OnTouchListener, View.OnKeyListener {

	/**
	 * Milliseconds separating a click from a long click. An up event at exactly 200 ms counts as
	 * long.
	 */
	private static final long LONG_CLICK_TIME = 200;
	/**
	 * Size of the range around the down point that a finger must leave before a drag begins.
	 */
	private static final int MOVING_MINIMUM_RANGE = 20;
	private Executable executable;
	private Playable playable;
	private V2d touchDownPosition;
	private V2d lastTouchPosition;
	private GameRenderer gameRenderer;
	private boolean moving;
	private boolean longTouchMoving;

	public UserInputListener(GameRenderer gameRenderer) {
		this.gameRenderer = gameRenderer;
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		if (playable == null || executable == null) {
			// Touches are still consumed while nothing is registered, so the view never acts on
			// them itself.
			return true;
		}
		// Flips y to count from the bottom. In an 800-pixel-high view, a touch at y = 100 becomes
		// 700.
		V2d position = new ConstantV2d((int) event.getX(), v.getHeight() - (int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownPosition = position;
			lastTouchPosition = position;
			break;
		case MotionEvent.ACTION_MOVE:
			V2d move = V2d.sub(lastTouchPosition, position);
			// Once a drag kind is chosen it sticks until the finger lifts; a drag starts only
			// after leaving the range around the down point, and a hold longer than
			// LONG_CLICK_TIME before that makes it a long-touch drag instead of a plain one.
			if (moving) {
				sendMovingEvent(Event.MOVE, move);
			} else if (longTouchMoving) {
				sendMovingEvent(Event.LONG_CLICK_MOVE, move);
			} else if (!Calculator.contains(touchDownPosition, new V2d(MOVING_MINIMUM_RANGE), position)) {
				if (event.getEventTime() - event.getDownTime() > LONG_CLICK_TIME) {
					sendMovingEvent(Event.LONG_CLICK_MOVE, move);
					longTouchMoving = true;
				} else {
					sendMovingEvent(Event.MOVE, move);
					moving = true;
				}
			}
			lastTouchPosition = position;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			if (moving) {
				sendMovingEvent(Event.MOVE_FINISHED, V2d.sub(lastTouchPosition, position));
			} else if (longTouchMoving) {
				sendMovingEvent(Event.LONG_CLICK_MOVE_FINISHED, V2d.sub(lastTouchPosition, position));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A click is sent only for ACTION_UP with no drag started. Cancel or outside
				// events just reset the drag flags.
				if (event.getEventTime() - event.getDownTime() < LONG_CLICK_TIME) {
					executable.addTask(playable, new UIEvent(Event.SINGLE_CLICK, touchDownPosition, gameRenderer.getScreenShiftOffset()), -1);
				} else {
					executable.addTask(playable, new UIEvent(Event.LONG_CLICK, touchDownPosition, gameRenderer.getScreenShiftOffset()), -1);
				}
			}
			moving = false;
			longTouchMoving = false;
		}

		return true;
	}

	private void sendMovingEvent(int movingEventType, V2d move) {
		// Drag events carry the previous touch point, because onTouch updates lastTouchPosition
		// only after sending.
		executable.addTask(playable, new UIEvent(movingEventType, lastTouchPosition, move, gameRenderer.getScreenShiftOffset()), -1);
	}

	public synchronized void registerPlayable(Playable playable) {
		this.playable = playable;
	}

	public synchronized void registerExecutable(Executable executable) {
		this.executable = executable;
	}

	public synchronized void release() {
		playable = null;
		executable = null;
	}

	@Override
	public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Like touches, Back is left to the activity until both targets are registered and after
		// release().
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && playable != null && executable != null) {
			executable.addTask(playable, new Event(Event.KEY_BACK), -1);
			handled = true;
		}
		return handled;
	}

}
