/*
 * Configures a size-6 town hall drawn from texture 1 of the castles pack, firing MISSILE0 missiles
 * at speed 22 with viewUpgradeCount 0.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;

public class Castle2 extends TownHall {

	public Castle2(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.CASTLES;
		this.textureNumber = 1;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 22;
		
		this.buildingIconId = 0;
		
		this.viewUpgradeCount = 0;
	}

	@Override
	public int getSize() {
		return 6;
	}

}
