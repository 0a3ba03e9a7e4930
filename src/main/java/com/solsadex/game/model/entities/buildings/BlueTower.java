/*
 * Configures a tower drawn from texture 6 of the towers pack that fires MISSILE0 missiles at speed
 * 22 and uses building icon 2.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.entities.Tower;

public class BlueTower extends Tower {

	public BlueTower(GameContext ctx) {
		super(ctx);

		this.pack = SpecificPack.TOWERS;
		this.textureNumber = 6;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 22;
		
		this.buildingIconId = 2;
	}

}
