/*
 * Describes one large map tile used as a texture: its ground and terrain type, a spare integer
 * slot, its child tiles and position, and a load flag with a last-use time that callers set and
 * read.
 */
package com.solsadex.game.model;

import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Texture;

import java.util.ArrayList;

public class BigTile implements Texture {

	private int groundType;
	private TerrainType terrainType;
	private int privateData = 0;

	private ArrayList<Tile> tiles = new ArrayList<Tile>();
	/**
	 * getPosition hands out this same V2d, so callers move the tile by changing it in place.
	 */
	private V2d position = new V2d();
	/**
	 * Stays -1 until setLastUseTime is called.
	 */
	private long lastUseTime = -1;
	private boolean loaded = false;

	public BigTile() {
	}

	public void setGroundType(int groundType) {
		this.groundType = groundType;
	}

	public void setTerrainType(TerrainType terrainType) {
		this.terrainType = terrainType;
	}

	public void setPrivateData(int data) {
		this.privateData = data;
	}

	public int getPrivateData() {
		return privateData;
	}

	public void setTiles(ArrayList<Tile> tiles) {
		// Keeps the caller's list itself rather than a copy.
		this.tiles = tiles;
	}

	public ArrayList<Tile> getTiles() {
		return tiles;
	}

	public int getGroundType() {
		return groundType;
	}

	public TerrainType getTerrainType() {
		return terrainType;
	}

	public V2d getPosition() {
		return this.position;
	}

	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	public long getLastUseTime() {
		return this.lastUseTime;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
