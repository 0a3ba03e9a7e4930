package com.solsadex.game.map2d.impl;

import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.V2d;

/**
 * One slot of FindPathThread: a path request that is searched on the worker thread and answered
 * to the mover through the task executor.
 */
public class FindPathTask {

	private AStarPathFinder pathFinder;
	private TaskExecutor taskExecutor;
	private Mover mover;
	private V2d from;
	private V2d to;

	public FindPathTask(AStarPathFinder pathFinder, TaskExecutor taskExecutor) {
		this.pathFinder = pathFinder;
		this.taskExecutor = taskExecutor;
	}

	public boolean isEmpty() {
		// A slot is free while it has no mover; setEmpty frees it.
		return mover == null;
	}

	public void setTask(Mover mover, V2d from, V2d to) {
		this.mover = mover;
		this.from = from;
		this.to = to;
	}

	/**
	 * The mover always gets an answer, a null path when the search finds none or fails.
	 */
	public void execute() {
		Path path = null;
		try {
			path = pathFinder.findPath(mover, from.getX(), from.getY(), to.getX(), to.getY());
		} finally {
			// Delay 0 makes the answer due at once. Every mover given here must also be a Playable
			// for this cast.
			taskExecutor.addTask((Playable) mover, new FoundPathEvent(path), 0);
		}
	}

	public void setEmpty() {
		// The endpoints are cleared too, so a free slot holds no reference to them.
		mover = null;
		from = null;
		to = null;
	}
}
