/*
 * Configures a tower drawn from texture 3 of the towers pack that fires MISSILE2 missiles at speed
 * 22 and uses building icon 1.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.entities.Tower;

public class CannonTower extends Tower {

	public CannonTower(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWERS;
		this.textureNumber = 3;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MISSILE2;
		this.missileSpeed = 22;
		
		this.buildingIconId = 1;
	}

}
