package com.solsadex.game;

/**
 * Something that loads game levels.
 */
public interface LevelLoader {
}
