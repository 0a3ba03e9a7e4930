/*
 * Configures a town hall drawn from texture 0 of the town-halls pack, firing MISSILE0 at speed 22,
 * keeping the inherited size 4, viewUpgradeCount 1.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;

public class Castle extends TownHall {

	public Castle(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWNHALLS;
		this.textureNumber = 0;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 22;
		
		this.buildingIconId = 0;
		
		this.viewUpgradeCount = 1;
	}


}
