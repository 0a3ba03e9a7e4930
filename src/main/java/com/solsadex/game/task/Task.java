/*
 * One reusable slot of the task executor, holding a delayed event for a playable. execute delivers
 * the event once its delay has passed, then empties the slot so addTask can reuse it.
 */
package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

class Task {
	private long creationTime;
	private long delayTime;
	private Event event = null;
	private Playable playable;

	public Task() {
		
	}
	
	public void setTask(Playable playable, Event newEvent, long creationTime, long delayTime){
		this.playable = playable;
		this.creationTime = creationTime;
		this.delayTime = delayTime;
		this.event = newEvent;
	}

	/**
	 * Fires at most once: clearing the event marks the slot empty, so later polls do nothing.
	 */
	void execute(long time){
		if(event != null && time - creationTime >= delayTime){
			playable.onEvent(event);
			event = null;
		}
		
	}
	
	/**
	 * Moves the start time forward so time spent paused does not count toward the delay.
	 */
	public void addPauseTime(long pauseTime){
		this.creationTime+=pauseTime;
	}
	
	public boolean isEmpty(){
		return event == null;
	}

	public void clear() {
		this.event = null;
		this.playable = null;
	}
}
