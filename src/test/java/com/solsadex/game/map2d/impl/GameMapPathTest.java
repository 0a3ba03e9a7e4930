/*
 * Runs GameMap's path search on a small map with a rock wall and checks the answer the mover gets
 * back. findPath builds the map and asks for a path. It then pumps the TaskExecutor until the
 * FOUND_PATH event arrives, because the result reaches the mover only when the executor runs. One
 * test leaves a gap above the wall and expects the shortest orthogonal route round it. The other
 * closes the wall and expects a null path.
 */
package com.solsadex.game.map2d.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.GameContext;
import com.solsadex.game.TerrainDefinitions;
import com.solsadex.game.TerrainTypeDefinitions;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.Tile;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.V2d;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A path asked of GameMap comes back to the mover through the task executor, from the
 * path thread's A* search. The 8x8-cell map has a rock wall at x=3..4 from y=0 up, open above
 * y=5 or closed.
 */
public class GameMapPathTest {

	/**
	 * A mover fixed at cell (1,1) on ground that keeps every event delivered to it.
	 */
	private static class Walker extends Playable implements Mover {
		final List<Event> answers = new ArrayList<Event>();

		Walker(GameContext ctx) {
			super(ctx);
		}

		@Override
		public boolean onEvent(Event event) {
			answers.add(event);
			// Reports every event as handled.
			return true;
		}

		public V2d getPosition() {
			return new V2d(1, 1);
		}

		public TerrainType getValidTerrain() {
			return TerrainTypeDefinitions.GROUND;
		}
	}

	/** Asks for a path from (1,1) to (6,1) and waits for the executor to deliver the answer. */
	private static Event findPath(boolean gapAtTop) throws InterruptedException {
		// Two by two big tiles, all set to ground.
		TiledBackground background = new TiledBackground(new V2d(2, 2), 128);
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 2; y++) {
				background.getBigTile(x, y).setTerrainType(TerrainTypeDefinitions.GROUND);
				ArrayList<Tile> rocks = new ArrayList<Tile>();
				// Only the big tiles in column x=0 get rocks, at ty=0 and ty=2. With gapAtTop, the
				// upper one (y=1) stops after ty=0, which opens the wall at the top.
				for (int ty = 0; x == 0 && ty < (y == 1 && gapAtTop ? 2 : 4); ty += 2) {
					rocks.add(new Tile(new V2d(3, ty), TerrainDefinitions.ROCK, 0, 0));
				}
				background.getBigTile(x, y).setTiles(rocks);
			}
		}
		GameContext ctx = new GameContext(null, null);
		TaskExecutor executor = new TaskExecutor();
		ctx.setTaskExecutor(executor);
		GameMap map = new GameMap(background, ctx, 100);
		Walker walker = new Walker(ctx);
		try {
			// No answer comes from this call itself; it arrives later through the executor.
			map.findPath(walker, walker.getPosition(), new V2d(6, 1));
			// Polls up to 1000 times, 5 ms apart, so for about 5 s at most. Each pass runs the
			// executor so that a queued answer can reach the walker.
			for (int i = 0; i < 1000 && walker.answers.isEmpty(); i++) {
				Thread.sleep(5);
				executor.execute();
			}
		} finally {
			// Release runs even if the wait is interrupted.
			map.release();
		}
		// Exactly one FOUND_PATH answer is expected, even when no path exists.
		assertEquals(1, walker.answers.size());
		assertEquals(Event.FOUND_PATH, walker.answers.get(0).getEventType());
		return walker.answers.get(0);
	}

	@Test
	public void pathGoesRoundTheWallFromTheMoversCell() throws InterruptedException {
		Path path = ((FoundPathEvent) findPath(true)).getPath();
		assertNotNull(path);
		List<V2d> steps = path.getSteps();
		assertEquals(new V2d(1, 1), steps.get(0));
		assertEquals(new V2d(6, 1), steps.get(steps.size() - 1));
		boolean over = false;
		for (int i = 0; i < steps.size(); i++) {
			V2d step = steps.get(i);
			// No step may fall in column 3 or 4 below y=6, where the wall stands.
			assertFalse("through the wall at " + step, (step.getX() == 3 || step.getX() == 4) && step.getY() < 6);
			over |= step.getY() >= 6;
			if (i > 0) {
				V2d previous = steps.get(i - 1);
				// Each step moves one cell in x or in y, never diagonally.
				assertEquals("one straight step", 1, Math.abs(step.getX() - previous.getX()) + Math.abs(step.getY() - previous.getY()));
			}
		}
		assertTrue(over);
		// The start cell counts as a step: 15 moves plus (1,1) make 16.
		assertEquals("the shortest way: 5 up, 5 across, 5 down", 16, steps.size());
	}

	@Test
	public void unreachableTargetAnswersNull() throws InterruptedException {
		// With the wall closed to the top, the search still answers, but with a null path.
		assertNull(((FoundPathEvent) findPath(false)).getPath());
	}
}
