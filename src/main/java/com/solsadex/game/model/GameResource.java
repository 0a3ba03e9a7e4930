package com.solsadex.game.model;

/**
 * Game resources.
 * For allowing dynamic resource creation, marker interface is introduced.
 */
public interface GameResource {
}
