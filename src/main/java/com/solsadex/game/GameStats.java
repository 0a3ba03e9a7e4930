package com.solsadex.game;

/**
 * Statistics of a game; SpecificGameStats says what is counted.
 */
public class GameStats {
}
