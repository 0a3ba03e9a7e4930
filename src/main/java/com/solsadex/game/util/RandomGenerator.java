package com.solsadex.game.util;

import java.util.Random;

/**
 * One random source for the whole game; safe to use from any thread.
 */
public class RandomGenerator {

	private static final Random random = new Random();

	/**
	 * Returns a value from 0 to n - 1.
	 */
	public static int nextInt(int n) {
		// n must be positive, or Random throws IllegalArgumentException.
		return random.nextInt(n);
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}
}
