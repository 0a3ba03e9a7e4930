/*
 * Configures a tower from the ROUND_TOWER texture of the towers pack that fires MISSILE1 at speed
 * 22 and uses building icon 0.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.entities.Tower;

public class RoundTower extends Tower {

	public RoundTower(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWERS;
		this.textureNumber = Category.ROUND_TOWER;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MISSILE1;
		this.missileSpeed = 22;
		
		this.buildingIconId = 0;
	}

}
