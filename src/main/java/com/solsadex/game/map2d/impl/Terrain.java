/*
 * Describes a map terrain: id, size, type, buildability and walking cost.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.util.V2d;

public interface Terrain {

	int getId();

	boolean canBuild();

	V2d getSize();

	TerrainType getType();

	double getWalkingCost();

	Terrain getTerrainById(int id);
}
