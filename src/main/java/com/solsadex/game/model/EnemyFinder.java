/*
 * Picks enemies for a unit. It searches the entity manager's per-type lists or the map cells next
 * to the unit, and it also tests whether a unit's planned path brings it near its enemy. The
 * listener callbacks keep one remembered enemy per type, set by selection and cleared on removal,
 * and the attack-range lookup checks those remembered enemies first. After release() the fields
 * are null, so later calls fail.
 */
package com.solsadex.game.model;

import com.solsadex.game.GameContext;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.HashMap;

public class EnemyFinder implements EntitiesListener {

	/**
	 * Holds one remembered enemy per type, filled by onEntitySelected and cleared by
	 * onEntityRemoved.
	 */
	private HashMap<EntityType, Entity> currentEnemy = new HashMap<EntityType, Entity>();
	private GameContext ctx;
	private boolean checkIsEnemyAtDestination;

	public EnemyFinder(GameContext gameContext, boolean checkIsEnemyAtDestination) {
		this.ctx = gameContext;
		this.checkIsEnemyAtDestination = checkIsEnemyAtDestination;
	}

	/**
	 * Returns the nearest enemy within FIND_RANGE, or null if there is none. An enemy on a
	 * different valid terrain counts as 100 farther away: one 5 away scores 105 and is picked only
	 * if the range is at least 105 and no same-terrain enemy is nearer. On ties the first one
	 * found wins.
	 */
	public Entity findEnemyInFindRange(Entity entity) {
		int range = entity.getFactor(FactorType.FIND_RANGE);
		ArrayList<EntityType> types = entity.getEnemyType();
		double distance, bestDistance = Integer.MAX_VALUE;
		Entity nearestEnemy = null, enemy;

		for (int i = 0; i < types.size(); i++) {
			ArrayList<Entity> entities = ctx.getEntityManager().getEntities(
					types.get(i));
			if (entities != null) {
				for (int j = 0; j < entities.size(); j++) {
					enemy = entities.get(j);
					distance = Calculator.calcDistance(entity, enemy);
					if (enemy.getValidTerrain() != entity.getValidTerrain()) {
						distance += 100;
					}

					if (distance <= range && distance < bestDistance) {
						bestDistance = distance;
						nearestEnemy = enemy;
					}
				}
			}
		}

		return nearestEnemy;
	}

	/**
	 * The first in-range match is returned, not the nearest one.
	 */
	public Entity findEnemyInAttackRange(Entity entity) {
		Entity enemy = null;
		ArrayList<EntityType> entityTypes = entity.getEnemyType();

		if (entityTypes.isEmpty()) {
			return null;
		}

		// Looks up the remembered enemy of each type first and returns it while it is still in
		// range.
		for (EntityType type : entityTypes) {
			enemy = currentEnemy.get(type);
			if (enemy != null && Calculator.inRange(entity, enemy)) {
				return enemy;
			}
		}

		// Ranged units scan every list of enemy types, while melee units only look at the eight
		// cells around their own position on the game map.
		if (entity.getFactor(FactorType.RANGE) > 1) {
			for (int j = 0; j < entityTypes.size(); j++) {
				ArrayList<Entity> entities = ctx.getEntityManager().getEntities(
						entityTypes.get(j));
				if (entities != null) {
					for (int i = 0; i < entities.size(); i++) {
						Entity e = entities.get(i);
						if (e != entity && Calculator.inRange(entity, e)) {
							return e;
						}
					}
				}
			}
		} else {
			int xPos = entity.getPosition().getX();
			int yPos = entity.getPosition().getY();

			for (int x = -1; x <= 1; x++) {
				for (int y = -1; y <= 1; y++) {
					if (!(x == 0 && y == 0)) {
						Entity enemyEntity = ctx.getGameMap().getEntity(xPos + x,
								yPos + y);
						if (enemyEntity != null
								&& enemyEntity != entity
								&& entity.getEnemyType().contains(
										enemyEntity.getType())) {
							return enemyEntity;
						}
					}
				}
			}
		}

		return null;
	}

	public ArrayList<Entity> findAllEnemiesInAttackRange(Entity entity) {
		ArrayList<Entity> enemies = new ArrayList<Entity>();

		ArrayList<Entity> entities = ctx.getEntityManager().getEntities(
				entity.getEnemyType());
		for (int i = 0; i < entities.size(); i++) {
			if (Calculator.inRange(entity, entities.get(i))) {
				enemies.add(entities.get(i));
			}
		}

		return enemies;
	}

	/**
	 * Returns true outright when the check is disabled. Otherwise a living enemy counts if it
	 * cannot move, if the unit's destination is within distance 3 of it, or if any step of the
	 * unit's path comes within RANGE of any step of the enemy's path, or of the enemy's position
	 * when the enemy has no path. A unit with no path gets false.
	 */
	public boolean isEnemyAtDestination(Entity unit, Entity enemy) {
		if (checkIsEnemyAtDestination) {
			if (enemy.getLife() > 0) {
				if (!enemy.getType().isMovable()) {
					return true;
				}

				if (unit.getPath() != null && !unit.getPath().isEmpty()) {
					if (Calculator.calcDistance(unit.getPath().getDesination(),
							enemy.getPosition()) < 3) {
						return true;
					}

					for (V2d pos : unit.getPath().getSteps()) {
						if (enemy.getPath() != null && !enemy.getPath().isEmpty()) {
							for (V2d pos2 : enemy.getPath().getSteps()) {
								if (Calculator.calcDistance(pos, pos2) <= unit
										.getFactor(FactorType.RANGE)) {
									return true;
								}
							}
						} else {
							if (Calculator.calcDistance(pos, enemy.getPosition()) <= unit
									.getFactor(FactorType.RANGE)) {
								return true;
							}
						}
					}
				}
			}

			return false;
		}

		return true;
	}

	public void onEntityCreated(Entity entity) {
		onEntityPositionChanged(entity, null);
	}

	public void onEntityAction(EntityAction action, Entity entity) {
	}

	public void onEntityRemoved(Entity entity) {
		// Clears the entry only when the removed entity is the one remembered, so removing a
		// different entity of the same type keeps the current target.
		if (currentEnemy.get(entity.getType()) == entity) {
			currentEnemy.put(entity.getType(), null);
		}
	}

	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
	}

	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
		// Only the first selected entity is remembered, and only when its type is an enemy type.
		if (selectedEntities.size() > 0) {
			Entity entity = selectedEntities.get(0);
			if (entity.getType().isEnemy()) {
				currentEnemy.put(entity.getType(), entity);
			}
		}
	}

	public void release() {
		currentEnemy = null;
		ctx = null;
	}
}
