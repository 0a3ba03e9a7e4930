/*
 * Runs one shooting entity's attack loop. A target is picked at construction, when a matching
 * entity is created, when one moves into range, or when it is the only selected entity. Each shot
 * schedules a SHOT event for the shooter through the task executor. The shooting flag allows only
 * one pending shot, so extra attack calls in between do nothing. onEvent clears the flag and
 * attacks again, so the loop continues while the shooter lives and a live enemy can be found.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityAction;
import com.solsadex.game.model.EventHandler;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.entities.Missile;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

import java.util.ArrayList;

/**
 * Fires missiles at one enemy at a time; after each shot, a SHOT event arrives once the reload delay
 * has passed and allows the next shot.
 */
public class ShootStrategy implements EventHandler, EntitiesListener {

	protected Entity enemy;
	/**
	 * True from a shot until its SHOT event is handled; while it is set, shot returns without
	 * firing.
	 */
	private boolean shooting = false;
	protected GameContext ctx;
	protected Entity entity;
	protected Pack missilePack;
	protected int missileSpeed;
	protected int missileType;
	private int frequency;

	public ShootStrategy(GameContext ctx, Entity entity, Pack missilePack,
			int missileType, int missileSpeed, int frequency) {
		this.ctx = ctx;
		this.entity = entity;
		this.missilePack = missilePack;
		this.missileSpeed = missileSpeed;
		this.missileType = missileType;
		this.frequency = frequency;
		ctx.getEntityManager().addEntitiesListener(this);
		// Fires at once if an enemy is already in attack range; otherwise the listener callbacks
		// supply the first target.
		findEnemy();
	}

	public void findEnemy() {
		enemy = entity.getEnemyFinder().findEnemyInAttackRange(entity);
		if (enemy != null) {
			attack();
		}
	}

	/**
	 * Only later shots use the new delay; a SHOT event that is already scheduled keeps the old
	 * one.
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	@Override
	public void doNext() {

	}

	/**
	 * A dead or missing target is replaced by a new search. If that search finds none, nothing is
	 * scheduled, and the loop waits for a listener callback to set an enemy.
	 */
	protected void attack() {
		if (enemy != null && enemy.getLife() > 0) {
			shot(enemy);
		} else {
			enemy = entity.getEnemyFinder().findEnemyInAttackRange(entity);
			if (enemy != null && enemy.getLife() > 0) {
				shot(enemy);
			}
		}
	}

	protected void shot(Entity enemy) {
		if (!shooting) {
			new Missile(ctx, entity, enemy, missilePack, missileType,
					missileSpeed, entity.getFactor(FactorType.DAMAGE));
			shooting = true;
			// the SHOT event re-enables shooting after the reload delay
			ctx.getTaskExecutor().addTask(entity, new Event(GameEvent.SHOT),
					frequency);
			ctx.getEffectsManager().playSound(SoundDefinitions.SHOT1);
		}
	}

	@Override
	public boolean onEvent(Event event) {
		boolean handled = false;
		// A dead shooter ignores SHOT, which ends its loop; other event types return false.
		if (entity.getLife() > 0 && event.getEventType() == GameEvent.SHOT) {
			shooting = false;
			attack();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onEntityCreated(Entity createdEntity) {
		// Only fills an empty or dead target slot, so a live target is not dropped for a newcomer.
		if ((enemy == null || enemy.getLife() <= 0)
				&& entity.getEnemyType().contains(createdEntity.getType())
				&& Calculator.inRange(entity, createdEntity)) {
			enemy = createdEntity;
			attack();
		}
	}

	@Override
	public void onEntityPositionChanged(Entity movedEntity, V2d previousPosition) {
		if (enemy != null && enemy.getLife() <= 0) {
			enemy = null;
		}
		// A target that leaves range is only cleared here; the next SHOT event then searches for
		// another.
		if (enemy != null && enemy.equals(movedEntity)) {
			if (!Calculator.inRange(entity, enemy)) {
				enemy = null;
			}
		} else if (enemy == null
				&& entity.getEnemyType().contains(movedEntity.getType())
				&& Calculator.inRange(entity, movedEntity)) {
			enemy = movedEntity;
			attack();
		}
	}

	@Override
	public void onEntityRemoved(Entity entity) {

	}

	@Override
	public void onEntityAction(EntityAction action, Entity entity) {

	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
		// A single selected enemy in range replaces the current target even while that target is
		// alive.
		if (selectedEntities.size() == 1) {
			Entity selectedEntity = selectedEntities.get(0);
			if (entity.getEnemyType().contains(selectedEntity.getType())
					&& Calculator.inRange(entity, selectedEntity)) {
				enemy = selectedEntity;
				attack();
			}
		}
	}

	@Override
	public void showControls(Icon icon) {

	}
}
