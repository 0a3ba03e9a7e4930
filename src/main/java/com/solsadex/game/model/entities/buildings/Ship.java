/*
 * Configures a size-6 town hall drawn from the ship pack that fires MISSILE0 at speed 22 and
 * accepts any placement position.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.util.V2d;

public class Ship extends TownHall {

	public Ship(GameContext ctx) {
		super(ctx);

		this.pack = SpecificPack.SHIP;
		this.textureNumber = 0;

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

	@Override
	public boolean isValidPosition(V2d position) {
		return true;
	}

}
