package com.solsadex.android.engine.view;

import com.solsadex.game.view.texture.Texture;

import java.util.Comparator;

class TextureUsedTimeComparator implements Comparator<Texture> {

	@Override
	public int compare(Texture r1, Texture r2) {
		// Older use times sort first. The long difference is cast to int, so gaps beyond the int
		// range can give the wrong sign.
		return (int) (r1.getLastUseTime() - r2.getLastUseTime());
	}

}
