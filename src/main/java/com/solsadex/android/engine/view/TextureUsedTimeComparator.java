package com.solsadex.android.engine.view;

import com.solsadex.game.view.texture.Texture;

import java.util.Comparator;

class TextureUsedTimeComparator implements Comparator<Texture> {

	@Override
	public int compare(Texture r1, Texture r2) {
		// Older use times sort first; only the sign of the long difference is kept.
		return Long.signum(r1.getLastUseTime() - r2.getLastUseTime());
	}

}
