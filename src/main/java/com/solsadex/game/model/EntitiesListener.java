package com.solsadex.game.model;

import com.solsadex.game.util.V2d;

import java.util.ArrayList;

/**
 * Receives what happens to the entities of a game.
 */
public interface EntitiesListener {
	void onEntityCreated(Entity entity);

	/**
	 * previousPosition is the position before the change.
	 */
	void onEntityPositionChanged(Entity entity, V2d previousPosition);

	void onEntityRemoved(Entity entity);

	void onEntityAction(EntityAction action, Entity entity);

	void onEntitySelected(ArrayList<Entity> selectedEntities);
}
