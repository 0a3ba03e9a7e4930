/*
 * Configures a tower from the OLD_TOWER texture that shoots arrow-pack missile 0 at speed 22, uses
 * building icon 3 and viewUpgradeCount 1.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.entities.Tower;

public class OldTower extends Tower {

	public OldTower(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWERS;
		this.textureNumber = Category.OLD_TOWER;
		
		this.missilePack = SpecificPack.ARROW;
		this.missileType = 0;
		this.missileSpeed = 22;
		
		this.buildingIconId = 3;
		
		this.viewUpgradeCount = 1;
	}


}
