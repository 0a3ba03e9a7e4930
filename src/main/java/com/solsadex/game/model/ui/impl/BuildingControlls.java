/*
 * A container icon that gives each event to its children in list order and stops at the first one
 * that handles it, reporting whether any did.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

public class BuildingControlls extends Icon 
{

	public BuildingControlls(GameContext ctx, TextureInfo textureInfo, V2d pos, V2d size) {
		super(ctx, textureInfo, pos, size, true);
	}

	public boolean onEvent(Event event) {
		for(Playable p : this.playables)
			if(p.onEvent(event))
				return true;
		return false;
	}

}
