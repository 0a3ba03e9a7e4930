/*
 * Base for hostile units, which target player units, towers and buildings. On death the player
 * gains gold equal to the unit's SCORE factor and a kill is counted, both before the base death
 * handling runs. Selection uses the TARGET marker.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificGameStats;
import com.solsadex.game.model.EntityType;

import java.util.ArrayList;

public abstract class EnemyUnit extends Unit {
	
	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();

	static {
		enemyTypes.add(EntityTypeDefinitions.UNIT);
		enemyTypes.add(EntityTypeDefinitions.TOWER);
		enemyTypes.add(EntityTypeDefinitions.BUILDING);
	}
	
	public EnemyUnit(GameContext gameContext) {
		super(gameContext);
	}
	

	@Override
	public ArrayList<EntityType> getEnemyType() {
		return enemyTypes;
	}

	@Override
	public EntityType getType() {
		return EntityTypeDefinitions.ENEMY_UNIT;
	}
		
	@Override
	protected void onDeath() {
		gameResources.changeResource(SpecificGameResource.GOLD, getFactor(SpecificFactors.SCORE));
		((SpecificGameStats)gameStats).increaseKilled();
		super.onDeath();
	}
	
	@Override
	protected int getSelectorId() {
		return Category.TARGET;
	}

}
