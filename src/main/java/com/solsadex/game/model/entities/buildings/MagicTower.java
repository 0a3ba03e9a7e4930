/*
 * Configures a tower from the MAGIC_TOWER texture that fires MAGIC_MISSLE1 missiles, then swaps
 * its inherited shooting handler for a random-targeting one.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.RandomShootStrategy;
import com.solsadex.game.ShootStrategy;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.EventHandler;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.entities.Tower;

public class MagicTower extends Tower {

	public MagicTower(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWERS;
		this.textureNumber = Category.MAGIC_TOWER;
		
		this.missilePack = SpecificPack.MISSILES;
		this.missileType = Category.MAGIC_MISSLE1;
		this.missileSpeed = 22;
		
		this.buildingIconId = 4;
		
		this.viewUpgradeCount = 1;
	}

	@Override
	public void init() {
		super.init();
		for (EventHandler eventHandler : eventHandlers) {
			if(eventHandler instanceof ShootStrategy) {
				eventHandlers.remove(eventHandler);
				registerEventHandler(new RandomShootStrategy(ctx, this, missilePack, missileType, missileSpeed, getFactor(FactorType.FREQUENCY) * 100));
				break;
			}
		}
	}
	
}
