package com.solsadex.game.map2d;

/**
 * The description of a tile based map. This provides a view of a map as a 2D array of tiles with costs for
 * moving from tile to tile. The costs are usually travel time - there could be different tiles with
 * different costs of movement or height restrictions that make them more costly to traverse.
 * This tile based map also describes the different terrain that can be used to block movement. See the
 * extension Mover for how different entities move over the map.
 */
public interface TileBasedMap {

    /**
     * Width of the map measured in small tiles, which is also the range of valid x coordinates.
     */
    int getWidthInTiles();

    int getHeightInTiles();

    /**
     * Returns true when the mover cannot enter tile x, y. Path finding depends on this for every
     * step.
     */
    boolean blocked(Mover mover, int x, int y);

    /**
     * Called for every tile the search visits, so implementations can track or draw the search.
     */
    void pathFinderVisited(int x, int y);

    /**
     * @param mover     - The mover that is trying to move across the map. This provides path finding with a context in which the path should be found. In most cases this is not required, but with some games this can be important. i.e. When dealing with units that are of different sizes or capabilities
     * @param sx        - The x coordinate of the tile we're moving from
     * @param sy        - The y coordinate of the tile we're moving from
     * @param tx        - The x coordinate of the tile we're moving to
     * @param ty        - The y coordinate of the tile we're moving to
     * @return The cost of movement through the given tile
     */
    double getCost(Mover mover, int sx, int sy, int tx, int ty);
}
