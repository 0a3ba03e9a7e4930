/*
 * Runs delayed events from a pool of reusable Task slots that starts with ten. execute polls each
 * slot against the current clock. addTask searches round-robin from lastTaskNr for an empty slot
 * and grows the pool by one when every slot is busy. After release, all slots are cleared and new
 * tasks are ignored.
 */
package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

import java.util.ArrayList;

public class TaskExecutor implements Executable {

	private Task task;
	/**
	 * Current pool size; it starts at 10 and grows together with threadTasks.
	 */
	private int TASKS_SIZE = 10;
	private int lastTaskNr = 0;
	/**
	 * Multiplies each requested delay, so 0.5 halves the waits.
	 */
	private double speed = 1;
	private final ArrayList<Task> threadTasks = new ArrayList<Task>();
	private boolean released = false;
	
	public TaskExecutor() {
		for (int i = 0; i < TASKS_SIZE; i++) {
			threadTasks.add(new Task());
		}
	}
	
	public void setSpeed(double speed){
		this.speed = speed;
	}
	
	public double getSpeed(){
		return speed;
	}

	public synchronized void execute() {
		try {
			long currentTime = System.currentTimeMillis();
			for (int i = 0; i < TASKS_SIZE; i++) {
				threadTasks.get(i).execute(currentTime);
			}
		} catch (NullPointerException e) {
			if (!released) {
				throw e;
			}
		}
	}
	
	public synchronized void addTask(Playable playable, Event event, long delayTime){
		if (!released) {
			int tryCount = 0;
			do {
				task = threadTasks.get(lastTaskNr);
				if (task.isEmpty()) {
					// The stored delay is scaled by speed: 2500 ms at speed 0.5 becomes 1250 ms.
					task.setTask(playable, event, System.currentTimeMillis(), (long) (delayTime * speed));
					lastTaskNr++;
					if (lastTaskNr >= TASKS_SIZE) {
						lastTaskNr = 0;
					}
					return;
				} else {
					lastTaskNr++;
					if (lastTaskNr >= TASKS_SIZE) {
						lastTaskNr = 0;
					}
				}
				tryCount++;
			} while (tryCount != TASKS_SIZE);
			// Appends a new slot; lastTaskNr is left pointing where the scan ended.
			task = new Task();
			threadTasks.add(task);
			task.setTask(playable, event, System.currentTimeMillis(), (long) (delayTime * speed));
			TASKS_SIZE++;
		}
	}

	public synchronized void release() {
		for (int i = 0; i < TASKS_SIZE; i++) {
			threadTasks.get(i).clear();
		}
		released = true;
	}

}
