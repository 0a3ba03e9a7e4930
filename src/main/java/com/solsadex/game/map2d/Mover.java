/*
 * Exposes a moving entity's position and the terrain type it may occupy.
 */
package com.solsadex.game.map2d;

import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.util.V2d;

public interface Mover {

    V2d getPosition();

    TerrainType getValidTerrain();
}
