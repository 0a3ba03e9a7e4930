/*
 * Holds one tile's position, terrain, subtype and transformation. Each tile also gets a
 * creation-order number from a counter shared by all tiles.
 */
package com.solsadex.game.model;

import com.solsadex.game.map2d.impl.Terrain;
import com.solsadex.game.util.V2d;

public class Tile {
    /**
     * Shared by every `Tile`; incremented before assignment, so the first tile created gets 1.
     */
    private static int globalAddCounter = 0;
    private V2d position;
    private Terrain terrain;
    private int subtype;
    private int transformation;
    private int addCounter;

    public Tile(V2d position, Terrain terrain, int subtype, int transformation) {
        this.position = position;
        this.terrain = terrain;
        this.subtype = subtype;
        this.transformation = transformation;
        // Later-built tiles always get larger numbers while the counter does not overflow.
        this.addCounter = ++globalAddCounter;
    }
    
    public int getAddCounter() {
        return addCounter;
    }

    public void setPosition(V2d position) {
        this.position = position;
    }

    public V2d getPosition() {
        return position;
    }

    public void setTerrain(Terrain terrain) {
        this.terrain = terrain;
    }

    public Terrain getTerrain() {
        return terrain;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setTransformation(int transformation) {
        this.transformation = transformation;
    }

    public int getTransformation() {
        return transformation;
    }
}
