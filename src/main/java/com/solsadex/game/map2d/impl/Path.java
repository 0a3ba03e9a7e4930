/*
 * Holds a walking route as an ordered list of map positions, consumed from the front while the
 * last element stays the destination.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Path {
	private List<V2d> steps = new ArrayList<V2d>();

	/**
	 * Inserts at the front, so a route built backward from its destination ends up start-first.
	 */
	public void prependStep(int x, int y) {
		steps.add(0, new V2d(x, y));
	}

	public V2d takeStep() {
		// Throws IndexOutOfBoundsException when no steps remain, so check isEmpty first.
		return steps.remove(0);
	}

	public boolean isEmpty() {
		return steps.isEmpty();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<V2d> getSteps() {
		return steps;
	}

	public V2d getDesination() {
		// Like takeStep, this throws on an empty path.
		return steps.get(steps.size() - 1);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator<V2d> it = steps.iterator();
		while (it.hasNext()) {
			V2d step = it.next();
			sb.append(step);
			sb.append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return super.toString() + "( " + sb.toString() + " )";
	}
}
