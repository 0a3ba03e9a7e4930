/*
 * Adds a name, size, width and private data to the Texture state.
 */
package com.solsadex.game.view.texture;

import com.solsadex.game.util.V2d;

public interface Pack extends Texture {
	String getName();
	V2d getSize();
	void setPrivateData(int privateData);
	int getPrivateData();
	int getWidth();
	void setWidth(int width);
}
