package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;

/**
 * Marker of a single selection.
 */
public class SingleSelector extends Playable {

	public SingleSelector(GameContext ctx) {
		// All behaviour comes from Playable; this class adds only the type.
		super(ctx);
	}
}
