/*
 * Configures a town hall from texture 2 of the town-halls pack that shoots arrow-pack missile 0 at
 * speed 22.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;

public class SmallTownHall extends TownHall {

	public SmallTownHall(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWNHALLS;
		this.textureNumber = 2;
		
		this.missilePack = SpecificPack.ARROW;
		this.missileType = 0;
		this.missileSpeed = 22;
		
		this.buildingIconId = 0;
		
		this.viewUpgradeCount = 0;
	}


}
