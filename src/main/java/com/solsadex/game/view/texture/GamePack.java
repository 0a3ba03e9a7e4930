/*
 * Defines a fixed set of texture packs, each with a name and a size, and implements Pack so other
 * code can store per-pack state on them: private data, width, last use time and a loaded flag.
 * Each constant is a single shared instance, so every setter here changes state that all code
 * using that constant sees.
 */
package com.solsadex.game.view.texture;

import com.solsadex.game.util.V2d;

public enum GamePack implements Pack {
	
	NUMBERS_BIG("numbers_big", V2d.V64),
	NUMBERS_SMALL("numbers_small", V2d.V32),
	LIFE("life", new V2d(32, 4));
	
	@Override
	public String getName() {
		return name;
	}
	@Override
	public V2d getSize() {
		return size;
	}
	@Override
	public void setPrivateData(int privateData) {
		this.privateData = privateData;		
	}
	@Override
	public int getPrivateData() {
		return privateData;
	}
	@Override
	public int getWidth() {
		return width;
	}
	@Override
	public void setWidth(int width) {
		this.width = width;
		
	}
	@Override
	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}
	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}
	@Override
	public String toString() {
		return "Pack(" + name + ", " + size + ", " + privateData + ", " + width + ", " + lastUseTime + ")";
	}

	@Override
	public boolean isLoaded(){
		return loaded;
	}

	/**
	 * Shortcut for setLoaded(true); it is not part of the Pack interface.
	 */
	public void setLoaded(){
		loaded = true;
	}

	@Override
	public void setLoaded(boolean loaded){
		this.loaded = loaded;
	}

	private int privateData = 0, width;
	private long lastUseTime = -1;
	private boolean loaded = false;

	private String name;
	private V2d size;
	GamePack(String name, V2d size) {
		this.name = name;
		this.size = size;
	}
}
