/*
 * Entity categories: only the two unit kinds can move, and only the three ENEMY_ kinds count as
 * enemies.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.model.EntityType;

public enum EntityTypeDefinitions implements EntityType {

	ENEMY_UNIT, ENEMY_BUILDING, ENEMY_TOWER, TOWER, BUILDING, UNIT;

	@Override
	public boolean isMovable() {
		return this == EntityTypeDefinitions.ENEMY_UNIT || this == EntityTypeDefinitions.UNIT;
	}

	@Override
	public boolean isEnemy() {
		return this != TOWER && this != BUILDING && this != UNIT;
	}

}
