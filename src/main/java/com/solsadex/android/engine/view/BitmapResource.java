package com.solsadex.android.engine.view;

import android.graphics.Bitmap;

import com.solsadex.game.view.texture.Texture;

import java.util.HashMap;

/**
 * A bitmap-backed texture that records its id and owning map, so a cache trim can drop it by key;
 * it always reports not loaded and ignores private data.
 */
class BitmapResource implements Texture {
	private Bitmap bitmap;
	private long lastUseTime;
	private HashMap<Integer, BitmapResource> parent;
	private int id;

	BitmapResource(Bitmap bitmap, HashMap<Integer, BitmapResource> parent, int id) {
		this.bitmap = bitmap;
		this.parent = parent;
		this.id = id;
	}
	
	Bitmap getBitmap() {
		return bitmap;
	}
	
	@Override
	public void setPrivateData(int privateData) {
	}
	
	@Override
	public int getPrivateData() {
		return 0;
	}

	@Override
	public void setLastUseTime(long currentTime) {
		lastUseTime = currentTime;
	}

	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}

	public int getId() {
		return id;
	}

	public HashMap<Integer, BitmapResource> getParent() {
		return parent;
	}

	@Override
	public boolean isLoaded() {
		// Always false, and setLoaded ignores its argument, so loaded state is never kept here.
		return false;
	}

	@Override
	public void setLoaded(boolean isLoaded) {
	}

}
