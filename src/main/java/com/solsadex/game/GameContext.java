/*
 * Holds the objects that one game controller's pieces share. The controller and listener are fixed
 * at construction. The task executor, layer manager, entity manager, map and resource manager
 * start null and are filled through their setters, so a getter called before its setter returns
 * null. The notification, effects, files and analytics managers are not stored but fetched from
 * the game listener on each call. release() clears every field, so this context no longer refers
 * to those objects.
 */
package com.solsadex.game;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.map2d.impl.GameMap;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.FilesManager;
import com.solsadex.game.view.layer.LayerManager;

/**
 * Shared state of one game controller: the game objects register themselves here while a scenario
 * is built, and the platform managers are handed on from the game listener.
 */
public class GameContext {

	private GameController gameController;
	private GameListener gameListener;
	private TaskExecutor taskExecutor;
	private LayerManager layerManager;
	private EntityManager entityManager;
	private GameMap gameMap;
	private ResourceManager resourceManager;

	public GameContext(GameController gameController, GameListener gameListener) {
		this.gameController = gameController;
		this.gameListener = gameListener;
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public void setLayerManager(LayerManager layerManager) {
		this.layerManager = layerManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public GameMap getGameMap() {
		return gameMap;
	}

	public void setGameMap(GameMap gameMap) {
		this.gameMap = gameMap;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public GameController getGameController() {
		return gameController;
	}

	public GameListener getGameListener() {
		return gameListener;
	}

	/**
	 * Delegates on each call; after release() gameListener is null, so this getter and the three
	 * below it throw NullPointerException.
	 */
	public NotificationsManager getNotificationsManager() {
		return gameListener.getNotificationsManager();
	}

	public EffectsManager getEffectsManager() {
		return gameListener.getEffectsManager();
	}

	public FilesManager getFilesManager() {
		return gameListener.getFilesManager();
	}

	public Analytics getAnalytics() {
		return gameListener.getAnalytics();
	}

	/**
	 * Drops every reference; code still running afterwards sees nulls (for example a null task
	 * executor).
	 */
	public void release() {
		// Only the references are cleared; none of the objects is shut down here.
		gameController = null;
		gameListener = null;
		taskExecutor = null;
		layerManager = null;
		entityManager = null;
		gameMap = null;
		resourceManager = null;
	}
}
