package com.solsadex.game.map2d.impl;

import com.solsadex.game.map2d.AStarHeuristic;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;

import java.util.PriorityQueue;

/**
 * A* search over a TileBasedMap. The path it returns starts at the mover's own cell and ends at
 * the target; null means the target is blocked or cannot be reached within maxSearchDistance
 * steps.
 */
public class AStarPathFinder {

	/**
	 * Steps between cells: the four straight ones first, then the diagonals.
	 */
	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };

	/**
	 * Cells still to walk to the target, which never overestimates the cost of a step.
	 */
	private static final AStarHeuristic CLOSEST_HEURISTIC = new AStarHeuristic() {
		@Override
		public double getCost(TileBasedMap map, Mover mover, int x, int y, int tx, int ty) {
			// With diagonal steps each move closes at most one cell on each axis, so the larger
			// gap counts. Example: from (0,0) to (3,1) it is 3.
			return Math.max(Math.abs(tx - x), Math.abs(ty - y));
		}
	};

	private TileBasedMap map;
	private int maxSearchDistance;
	private boolean allowDiagMovement;

	public AStarPathFinder(TileBasedMap map, int maxSearchDistance, boolean allowDiagMovement) {
		this.map = map;
		this.maxSearchDistance = maxSearchDistance;
		this.allowDiagMovement = allowDiagMovement;
	}

	public Path findPath(Mover mover, int sx, int sy, int tx, int ty) {
		// A blocked target ends the search at once, before any arrays are allocated.
		if (map.blocked(mover, tx, ty)) {
			return null;
		}
		// Arrays are indexed [x][y]; the start cell must lie inside the map, since only the
		// neighbours are bounds-checked.
		Node[][] nodes = new Node[map.getWidthInTiles()][map.getHeightInTiles()];
		boolean[][] closed = new boolean[map.getWidthInTiles()][map.getHeightInTiles()];
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		nodes[sx][sy] = new Node(sx, sy, null, 0, 0);
		open.add(nodes[sx][sy]);
		while (!open.isEmpty()) {
			Node current = open.poll();
			// A cell reached again more cheaply is queued again; the older entry is skipped.
			if (closed[current.x][current.y]) {
				continue;
			}
			// The target check comes after the closed check, so the first time the target leaves
			// the queue gives the path.
			if (current.x == tx && current.y == ty) {
				Path path = new Path();
				for (Node node = current; node != null; node = node.parent) {
					path.prependStep(node.x, node.y);
				}
				return path;
			}
			closed[current.x][current.y] = true;
			// A node maxSearchDistance steps from the start is closed but not expanded. Example:
			// with a limit of 2, a target 3 steps away yields null.
			if (current.depth >= maxSearchDistance) {
				continue;
			}
			// Without diagonal movement, only the four straight entries of STEPS are used.
			for (int i = 0; i < (allowDiagMovement ? 8 : 4); i++) {
				int x = current.x + STEPS[i][0];
				int y = current.y + STEPS[i][1];
				if (x < 0 || y < 0 || x >= map.getWidthInTiles() || y >= map.getHeightInTiles() || closed[x][y] || map.blocked(mover, x, y)) {
					continue;
				}
				// Reported for every open neighbour examined, whether or not its cost improves.
				map.pathFinderVisited(x, y);
				double cost = current.cost + map.getCost(mover, current.x, current.y, x, y);
				// A cheaper way queues a new node rather than updating the old entry, since
				// PriorityQueue cannot reorder an entry in place.
				if (nodes[x][y] == null || cost < nodes[x][y].cost) {
					nodes[x][y] = new Node(x, y, current, cost, cost + CLOSEST_HEURISTIC.getCost(map, mover, x, y, tx, ty));
					open.add(nodes[x][y]);
				}
			}
		}
		return null;
	}

	/**
	 * A searched cell with the cheapest known way to it.
	 */
	private static class Node implements Comparable<Node> {
		private final int x;
		private final int y;
		private final Node parent;
		private final double cost;
		private final double estimate;
		private final int depth;

		Node(int x, int y, Node parent, double cost, double estimate) {
			this.x = x;
			this.y = y;
			this.parent = parent;
			this.cost = cost;
			this.estimate = estimate;
			// Depth counts steps from the start, whatever their cost.
			this.depth = parent == null ? 0 : parent.depth + 1;
		}

		@Override
		public int compareTo(Node other) {
			// Ordered by estimated total cost only; ties come out in any order.
			return Double.compare(estimate, other.estimate);
		}
	}
}
