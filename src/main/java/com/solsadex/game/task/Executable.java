package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

/**
 * Runs delayed events. Tasks may be added from any thread; execute() runs once a frame on the
 * drawing thread and delivers the events that are due.
 */
public interface Executable {
	/**
	 * delayTime is how long until the event is due; FindPathTask passes 0.
	 */
	void addTask(Playable playable, Event event, long delayTime);

	void execute();
}
