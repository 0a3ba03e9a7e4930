/*
 * Runs path searches on a background thread through a fixed pool of 15 request slots. findPath
 * fills a free slot under the object's lock and wakes the thread. run sleeps while no slot is
 * filled, then walks all slots and executes each filled one outside the lock. waitingTask counts
 * filled slots and changes only inside synchronized blocks. release sets end and wakes an idle
 * thread, so the loop exits and the slots are cleared.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.List;

public class FindPathThread extends Thread {

    /**
     * Slots are created once in the constructor and then reused; all of them share the same path
     * finder and task executor.
     */
    private static final int MAX_TASKS = 15;
    private final List<FindPathTask> tasks = new ArrayList<FindPathTask>();
    private int waitingTask = 0;
    private boolean end;

    private TaskExecutor taskExecutor;

    public FindPathThread(GameContext ctx, AStarPathFinder pathFinder) {
        this.taskExecutor = ctx.getTaskExecutor();
        for (int i = 0; i < MAX_TASKS; i++) {
            tasks.add(new FindPathTask(pathFinder, taskExecutor));
        }
    }

    @Override
    public void run() {
        while (!end) {
            synchronized (this) {
                if (waitingTask == 0) {
                    try {
                        // Woken by findPath when the count goes from 0 to 1, or by release.
                        wait();
                        if (end) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (int i = 0; i < MAX_TASKS; i++) {
                FindPathTask task = null;
                synchronized (this) {
                    task = tasks.get(i);
                    if (task.isEmpty()) {
                        task = null;
                    }
                }
                if (task != null) {
                    try {
                        // Runs without holding the lock, so findPath callers are not blocked for
                        // the length of a search.
                        task.execute();
                    } catch (NullPointerException e) {
                    }
                    synchronized (this) {
                        // A slot is freed only after its search has run, so findPath cannot
                        // overwrite a request that is still executing.
                        waitingTask--;
                        task.setEmpty();
                    }
                }

            }
        }
        tasks.clear();
    }

    public void release() {
        end = true;
        synchronized (this) {
            // While slots are waiting, the thread is awake and sees end at its next loop check.
            if (waitingTask == 0) {
                notify();
            }
        }
    }

    public void findPath(final Mover mover, final V2d from, final V2d to) {
        synchronized (this) {
            if (!end) {
                if (waitingTask != MAX_TASKS) {
                    for (int i = 0; i < MAX_TASKS; i++) {
                        if (tasks.get(i).isEmpty()) {
                            tasks.get(i).setTask(mover, from, to);
                            waitingTask++;
                            // Only the first request needs to notify, because the thread waits
                            // only when the count is 0.
                            if (waitingTask == 1) {
                                notify();
                            }
                            break;
                        }
                    }
                } else {
                    // When all 15 slots are full, the request is answered at once with a
                    // FoundPathEvent carrying null, delivered to the mover as a Playable with no
                    // delay.
                    taskExecutor.addTask((Playable) mover, new FoundPathEvent(null), 0L);
                }
            }
        }
    }
}
