/*
 * Defines each terrain kind with a numeric id, a square footprint, a walking cost and a terrain
 * type. A static id-to-terrain map is filled once when the enum loads. Walking cost also serves as
 * the obstacle flag: Integer.MAX_VALUE marks a tile as impassable. canBuild then excludes a fixed
 * set of ground kinds as well.
 */
package com.solsadex.game;

import com.solsadex.game.map2d.impl.Terrain;
import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.util.V2d;

import java.util.HashMap;

public enum TerrainDefinitions implements Terrain {

    //attr: id,size,walkingCost,terrainType

    //ground
    EMPTY(0, 2, 5, TerrainTypeDefinitions.GROUND),
    SAND(1, 2, 5, TerrainTypeDefinitions.GROUND),
    ROAD(2, 2, 3, TerrainTypeDefinitions.GROUND),
    MUD(3, 2, 5, TerrainTypeDefinitions.GROUND),
    BRIDGE(4, 2, 3, TerrainTypeDefinitions.GROUND),
    RED_SAND(5, 2, 5, TerrainTypeDefinitions.GROUND),
    SPOT(6, 2, 6, TerrainTypeDefinitions.GROUND),
    SNOW(7, 2, 6, TerrainTypeDefinitions.GROUND),
    FLOOR(8, 2, 4, TerrainTypeDefinitions.GROUND),

    //obstacles
    TREE(9, 3, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    ROCK(30, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    WATER(31, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    RIVER(32, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    HOUSES(33, 4, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    BUSH(34, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    MOUNTAINS(35, 4, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    GRAVES(36, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    OBJECTS(37, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    LAVA(38, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    BIG_RUINS(39, 4, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    RUINS(40, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    BUILDINGS(41, 4, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    ROCK_RIVER(42, 2, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),
    SMALL_OBJECTS(43, 1, Integer.MAX_VALUE, TerrainTypeDefinitions.OBSTACLE),

    GROUND(44, 2, 5, TerrainTypeDefinitions.GROUND);

    /**
     * Sized to the number of constants. The ids listed are all distinct, so each constant gets its
     * own key, and getTerrainById returns null for any other id.
     */
    private static HashMap<Integer, Terrain> terrainById = new HashMap<Integer, Terrain>(values().length);

    static {
        // values() is ready here because enum constants are built before the static initializer
        // runs.
        for (Terrain t : TerrainDefinitions.values()) {
            terrainById.put(t.getId(), t);
        }
    }

    private int id;
    private V2d size;
    private int walkingCost;
    private TerrainTypeDefinitions terrainType;

    TerrainDefinitions(int id, int size, int walkingCost, TerrainTypeDefinitions terrainType) {
        this.id = id;
        // The int size becomes a square; for example, HOUSES with 4 gets a 4 by 4 footprint.
        this.size = new V2d(size, size);
        this.walkingCost = walkingCost;
        this.terrainType = terrainType;
    }

    public V2d getSize() {
        return this.size;
    }

    public int getId() {
        return this.id;
    }

    public boolean isObstacle() {
        // Every OBSTACLE-typed constant has cost Integer.MAX_VALUE and every GROUND one has a
        // finite cost, so for the listed constants this agrees with the type.
        return walkingCost == Integer.MAX_VALUE;
    }

    public Terrain getTerrainById(int id) {
        return terrainById.get(id);
    }

    public double getWalkingCost() {
        // The int is widened to double, so obstacles report 2147483647.0.
        return this.walkingCost;
    }

    public boolean canBuild() {
        // Buildable kinds are the non-obstacles minus BRIDGE, ROAD, SPOT and GROUND, which leaves
        // EMPTY, SAND, MUD, RED_SAND, SNOW and FLOOR.
        return !isObstacle() && this != BRIDGE && this != ROAD && this != SPOT && this != GROUND;
    }

    public TerrainType getType() {
        return terrainType;
    }
}
