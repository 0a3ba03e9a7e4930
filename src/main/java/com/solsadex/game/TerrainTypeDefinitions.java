package com.solsadex.game;

import com.solsadex.game.map2d.impl.TerrainType;

/**
 * A mover can enter a tile only when the tile's type equals the mover's valid terrain type.
 */
public enum TerrainTypeDefinitions implements TerrainType {
    OBSTACLE, //do not place building and do not allow walking there
    GROUND, //mobs can walk
    WATER;
}
