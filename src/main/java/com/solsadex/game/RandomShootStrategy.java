/*
 * Each attack picks a random enemy among all those in attack range and lets ShootStrategy fire at
 * it.
 */
package com.solsadex.game;

import com.solsadex.game.model.Entity;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.view.texture.Pack;

import java.util.ArrayList;

public class RandomShootStrategy extends ShootStrategy {

	public RandomShootStrategy(GameContext ctx, Entity entity, Pack missilePack, int missileType, int missileSpeed, int frequency) {
		super(ctx, entity, missilePack, missileType, missileSpeed, frequency);
	}

	@Override
	public void attack() {
		ArrayList<Entity> enemies = entity.getEnemyFinder().findAllEnemiesInAttackRange(entity);
		// With no enemy in range the target is cleared and super.attack is not called.
		if (enemies.isEmpty()) {
			enemy = null;
		} else {
			// The index comes from RandomGenerator, bounded by the list size.
			enemy = enemies.get(RandomGenerator.nextInt(enemies.size()));
			super.attack();
		}
	}
}
