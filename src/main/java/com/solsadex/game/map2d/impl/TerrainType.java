package com.solsadex.game.map2d.impl;

/**
 * Kind of terrain a mover can walk on; types are compared by identity.
 */
public interface TerrainType {
}
