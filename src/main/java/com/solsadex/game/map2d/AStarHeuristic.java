package com.solsadex.game.map2d;

/**
 * A heuristic used to determine cost during the A* search. A standard implementation based purely on distance to
 * target will search outward from the start point in all directions in a uniform fashion. More exotic implementations
 * can be used to guide the search in preferred directions
 * This interface allows a variety of heuristics to be used interchangeably.
 * @param map - The map through which the path is being found
 * @param mover - The entity that is moving along the path
 * @param x - The x coordinate of the tile being evaluated
 * @param y - The y coordiante of the tile being evalutated
 * @param tx - The x coordinate of the location the path finding is trying to get to
 * @param ty - The y coordinate of the location the path finding is trying to get to
 * @return The heuristic cost assigned to the tile
 */
public interface AStarHeuristic {


    /**
     * Lower values tell the search a tile is closer to the target.
     */
    double getCost(TileBasedMap map, Mover mover, int x, int y, int tx, int ty);

}
