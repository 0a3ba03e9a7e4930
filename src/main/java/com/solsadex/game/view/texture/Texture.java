package com.solsadex.game.view.texture;

/**
 * The interface contains utility methods for texture jobs
 */
public interface Texture {
	/**
	 * stores data associated with this texture
	 * @param data data to store
	 */
	void setPrivateData(int data);
	/**
	 * use this method to get data associated with this texture
	 * @return stored data
	 */
	int getPrivateData();
	/**
	 * time when we render this texture
	 * @param currentTime time of the last use
	 */
	void setLastUseTime(long currentTime);
	/**
	 * 
	 * @return time when we render this texture
	 */
	long getLastUseTime();
	/**
	 * check whether the texture has been loaded
	 * 
	 * @return true if the texture has been loaded
	 */
	boolean isLoaded();
	/**
	 * set the loaded state of the texture
	 * 
	 * @param loaded true if the texture has been loaded
	 */
	void setLoaded(boolean loaded);
}
