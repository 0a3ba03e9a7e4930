/*
 * Runs one playable level: it classifies the map tiles into terrain, builds the on-screen controls
 * in a layer manager, and routes input events to scrolling, selection, unit movement and the build
 * menu. Waves and building turn into entities through the entity manager, and resource and entity
 * callbacks come back here to update the gold display, pay kill bonuses and decide victory or
 * defeat. The expected order is: construct, deliver a SCREEN_RESIZED event, then call
 * startRequest. Layout, the build menu and the end screen all read the screen size, which stays
 * null until the first resize. The started and finished flags gate which callbacks have any
 * effect.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.event.ScreenResizeEvent;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.impl.GameMap;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityAction;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.EntityType;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.GameResources;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.ResourceListener;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FPS;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.Number;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.model.ui.WaveNumber;
import com.solsadex.game.model.ui.impl.BuildButton;
import com.solsadex.game.model.ui.impl.MiniMap;
import com.solsadex.game.model.ui.impl.MultipleSelector;
import com.solsadex.game.model.ui.impl.NextWaveTimer;
import com.solsadex.game.model.ui.impl.SingleSelector;
import com.solsadex.game.model.ui.impl.WaveExecutor;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.layer.LayerManager;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class Scenario extends Playable implements ResourceListener, WaveExecutor, EntitiesListener, ResourceManager {

	/**
	 * Non-empty exactly while the build menu is open; the build button, gold changes and
	 * showEndGame all test or clear it.
	 */
	private ArrayList<Button> towerButtons;
	/**
	 * One icon per resource, keyed by resource; onEvent places them left to right on every resize.
	 */
	private HashMap<GameResource, Icon> resourcesIcons;
	private Button selectAll;
	private Button buildButton;
	private MultipleSelector multipleSelector;
	private SingleSelector selector;
	/**
	 * Null until the first SCREEN_RESIZED; onEvent uses that null to detect the first resize, and
	 * isSmallScreen dereferences it.
	 */
	private V2d screenSize;
	private FPS fps;

	private Tutorial tutorial;
	private Number goldCounter;
	private Icon shadow;
	private Button endGameButton;
	/**
	 * Set once by showEndGame; it blocks a second end screen and stops single clicks from moving
	 * units.
	 */
	private boolean finished;
	private NextWaveTimer sendWaveButton;
	private EntityManager entityManager;
	private LayerManager layerManager;
	private GameMap gameMap;
	private MiniMap miniMap;
	private SpecificGameLevel gameLevel;
	private WaveNumber waveNumber;
	private Button changeSpeedButton;
	private int difficulty;
	/**
	 * True means start creates the level's entities and shows the level dialog; it is cleared
	 * before start runs again.
	 */
	private boolean newGame;
	private Icon goldIcon;
	private TiledBackground tiledBackground;
	/**
	 * Set only after start has created or restarted entities, so entity callbacks caused by level
	 * setup are ignored.
	 */
	private boolean started;
	private GameResources resources;
	private SpecificGameStats gameStats;
	/**
	 * Wall-clock milliseconds of the previous enemy removal that did not end the game; it starts
	 * at 0.
	 */
	private long lastKilledTime;
	/**
	 * While true, gold changes do not rebuild an open build menu.
	 */
	private boolean buildingNow = false;

	/**
	 * Listeners for resources and entities are registered here, and the control layout waits for
	 * the first resize.
	 */
	public Scenario(GameContext gameContext, TiledBackground tiledBackground, SpecificGameLevel gameLevel, boolean showTutorial, int difficulty) {
		super(gameContext);
		this.towerButtons = new ArrayList<Button>();
		this.resourcesIcons = new HashMap<GameResource, Icon>();
		this.gameStats = new SpecificGameStats();
		// Map each tile's ground type to a terrain type
		for (int x = 0; x < tiledBackground.getMapTilesSize().getX(); x++) {
			for (int y = 0; y < tiledBackground.getMapTilesSize().getY(); y++) {
				BigTile bigTile = tiledBackground.getBigTile(x, y);
				int type = bigTile.getGroundType();
				// Ground type 4 becomes an obstacle, other types below 9 become ground, 9 becomes
				// water, and types above 9 keep their current terrain; for example 3 gives GROUND
				// and 12 is left unchanged.
				if (type == 4) {
					bigTile.setTerrainType(TerrainTypeDefinitions.OBSTACLE);
				} else if (type < 9) {
					bigTile.setTerrainType(TerrainTypeDefinitions.GROUND);
				} else if (type == 9) {
					bigTile.setTerrainType(TerrainTypeDefinitions.WATER);
				}
			}
		}
		// Controls are created at V2d.V0 and only get real positions when onEvent handles
		// SCREEN_RESIZED.
		this.goldCounter = new Number(ctx, V2d.V0, 0, FontType.BIG, false, false);
		this.waveNumber = new WaveNumber(gameContext, V2d.V0, 0, 0, FontType.SMALL, false, false);
		this.waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());
		this.miniMap = new MiniMap(ctx);
		ctx.setResourceManager(this);
		this.tiledBackground = tiledBackground;
		this.gameMap = new GameMap(tiledBackground, ctx, SpecificGS.MAX_SEARCH_PATH);
		this.layerManager = new LayerManager(ctx);
		this.resources = new GameResources(SpecificGameResource.values());

		this.difficulty = difficulty;

		selectAll = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.SELECT_ALL), V2d.V0, false);
		buildButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, 13), V2d.V0, false);

		if (showTutorial) {
			tutorial = new Tutorial(ctx);
		}

		entityManager = new EntityManager(ctx, resources, gameStats, difficulty, gameLevel.getAvailableBuildings());
		this.gameLevel = gameLevel;
		changeSpeedButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, 3), V2d.V0, false);

		// Each resource gets its own Icon object, all with the gold texture; goldIcon ends up
		// holding the last one. The listener is registered before the level's starting amount is
		// set, so that value can reach onResourceChanged while towerButtons is still empty.
		for (GameResource resource : SpecificGameResource.values()) {
			goldIcon = new Icon(ctx, new TextureInfo(SpecificPack.UI_ICONS, Category.GOLD_ICON), V2d.V0, false);
			resourcesIcons.put(resource, goldIcon);
			layerManager.getUserLayer().addPlayable(goldIcon);
			this.resources.listenForResource(resource, this);
			this.resources.setResource(resource, gameLevel.getResource(resource));
		}
		gameStats.increaseScore(500);

		sendWaveButton = new NextWaveTimer(ctx, this, this.resources);

		layerManager.getUserLayer().addPlayable(goldCounter);
		layerManager.getUserLayer().addPlayable(waveNumber);
		layerManager.getUserLayer().addPlayable(miniMap);
		layerManager.getUserLayer().addPlayable(changeSpeedButton);
		layerManager.getUserLayer().addPlayable(sendWaveButton);
		layerManager.getUserLayer().addPlayable(selectAll);
		layerManager.getUserLayer().addPlayable(buildButton);

		if (GS.SHOW_FPS) {
			this.fps = new FPS(ctx, V2d.V0);
			layerManager.getUserLayer().addPlayable(fps);
		}

		// Game map, minimap and this scenario all receive entity creation, removal and movement
		// callbacks.
		entityManager.addEntitiesListener(gameMap);
		entityManager.addEntitiesListener(miniMap);
		entityManager.addEntitiesListener(this);

		// Toggles game speed: at speed 1 it drops to 0.5 and shows texture 4; at any other speed
		// it returns to 1 with texture 3.
		changeSpeedButton.setOnClickListener(new OnClickListener() {
			@Override
			public boolean onClick() {
				if (ctx.getTaskExecutor().getSpeed() == 1) {
					ctx.getTaskExecutor().setSpeed(0.5);
					changeSpeedButton.setTextureInfo(new TextureInfo(SpecificPack.UI_CONTROLLS, 4));
				} else {
					ctx.getTaskExecutor().setSpeed(1);
					changeSpeedButton.setTextureInfo(new TextureInfo(SpecificPack.UI_CONTROLLS, 3));
				}
				return true;
			}
		});

		// Selects the player's units whose sprites are visible on screen; the offset is subtracted
		// to turn world positions into screen positions, and an empty list clears the selection.
		selectAll.setOnClickListener(new OnClickListener() {
			@Override
			public boolean onClick() {
				ArrayList<Entity> entities = new ArrayList<Entity>();
				for (Entity entity : entityManager.getEntities(EntityTypeDefinitions.UNIT)) {
					V2d position = V2d.sub(entity.getSpriteModel().getPosition(), tiledBackground.getOffset());
					if (tiledBackground.isVisible(position, entity.getSpriteModel().getRequestedSize())) {
						entities.add(entity);
					}
				}
				ctx.getEntityManager().onEntitySelected(entities);
				return true;
			}
		});
		// Acts as a toggle on the build menu; opening it also clears the current selection by
		// passing an empty list.
		buildButton.setOnClickListener(new OnClickListener() {
			@Override
			public boolean onClick() {
				if (towerButtons.size() > 0) {
					hideBuildButtons();
				} else {
					updateBuildButtons();
					ctx.getEntityManager().onEntitySelected(new ArrayList<Entity>());
					if (tutorial!=null) tutorial.openBuild();
				}
				return true;
			}
		});
	}

	/**
	 * Start is deferred through the task executor as a START event with delay 0; onEvent then
	 * calls start.
	 */
	public void startRequest(boolean newGame) {
		this.newGame = newGame;
		ctx.getTaskExecutor().addTask(this, Event.startEvent, 0);
	}

	/**
	 * A new game creates the level's listed entities; otherwise every existing entity in the
	 * context's entity manager is started again.
	 */
	private void start() {
		ctx.getGameListener().putCustomDataForBugReport("game_level", gameLevel.getLevelName());
		// Music starts only on the first start. Later calls, such as the recursive one below or
		// DIALOG_CLOSED, do not restart it.
		if (!started) ctx.getEffectsManager().playMusic();
		waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());
		if (newGame) {
			for (EntityVO building : gameLevel.getEntities()) {
				entityManager.createEntity(building.getEntityId(), building.getPosition(), false);
			}
		} else {
			for (Entity entity : ctx.getEntityManager().getAllEntities()) {
				entity.start();
			}
		}
		started = true;
		// The wave timer and tutorial start only on the non-new-game path, so a new game waits
		// until its dialog is gone.
		if (!newGame) {
			sendWaveButton.start();
			if (tutorial != null) {
				tutorial.start();
			}
		} else {
			// If showDialog returns false, the level starts at once through the non-new-game
			// branch. If it returns true, start runs later when DIALOG_CLOSED arrives.
			if (!ctx.getNotificationsManager().showDialog(gameLevel.getLevelName())) {
				// Clearing newGame first makes the nested call take the restart branch, which
				// starts every entity and the wave timer.
				newGame = false;
				start();
			}
		}
	}

	/**
	 * A resize falls through to the layer manager at the end; the other handled types return true
	 * right away, and any other event goes to the layer manager.
	 */
	@Override
	public boolean onEvent(Event event) {
		if (event.getEventType() == Event.SCREEN_RESIZED) {
			boolean initial = screenSize == null;
			this.screenSize = ((ScreenResizeEvent) event).getSize();
			tiledBackground.setScreenSize(screenSize);
			if (initial) {
				// Only the first resize scrolls to the level's start position, given in tiles and
				// scaled by TILE_SIZE, so later resizes keep the player's scroll.
				tiledBackground.addOffset(V2d.mul(gameLevel.getScreenPosition(), GS.TILE_SIZE));
			}
			int iconIndex = 0;
			for (GameResource resource : SpecificGameResource.values()) {
				Icon icon = resourcesIcons.get(resource);
				// Icons step 40 pixels apart from x 70 on small screens or 94 otherwise; for
				// example, the second icon on a small screen sits at x 110, 26 pixels above the
				// bottom edge.
				icon.setPosition(new V2d((isSmallScreen() ? 70 : 94) + iconIndex * 40, screenSize.getY() - 26));
				iconIndex++;
			}
			goldCounter.setPosition(new V2d(isSmallScreen()? 106 : 130, screenSize.getY() - 26));
			miniMap.setScreenSize(screenSize);
			miniMap.setOffset(tiledBackground.getOffset());

			if (GS.SHOW_FPS) {
				fps.setPosition(new V2d(20, 100));
			}

			// The small layout shrinks the controls to 48 or 40 pixels and pulls them closer to
			// the edges.
			if (isSmallScreen()) {
				sendWaveButton.setSize(new V2d(48, 48));
				selectAll.getSpriteModel().setRequestedSize(new V2d(48, 48));
				buildButton.getSpriteModel().setRequestedSize(new V2d(48, 48));
				buildButton.setPosition(new V2d(screenSize.getX() - 26, screenSize.getY() - 76));
				miniMap.setPosition(new V2d(40, screenSize.getY() - 84));
				selectAll.setPosition(new V2d(screenSize.getX() - 26, screenSize.getY() - 26));
				sendWaveButton.setPosition(new V2d(26, screenSize.getY() - 26));
				goldCounter.setFontType(FontType.SMALL);
				changeSpeedButton.getSpriteModel().setRequestedSize(new V2d(40, 40));
				changeSpeedButton.setPosition(new V2d(screenSize.getX() - 80, screenSize.getY() - 24));
				// The wave counter sits 10 pixels to the right of the send-wave button's current
				// width.
				waveNumber.setPosition(new V2d(sendWaveButton.getSpriteModel().getSize().getX() + 10, screenSize.getY() - 50));
			} else {
				miniMap.setPosition(new V2d(40, screenSize.getY() - 108));
				selectAll.setPosition(new V2d(screenSize.getX() - 36, screenSize.getY() - 32));
				buildButton.setPosition(new V2d(screenSize.getX() - 36, screenSize.getY() - 96));
				sendWaveButton.setPosition(new V2d(40, screenSize.getY() - 38));
				changeSpeedButton.setPosition(new V2d(screenSize.getX() - 130, screenSize.getY() - 30));
				waveNumber.setPosition(new V2d(sendWaveButton.getSpriteModel().getSize().getX() + 10, screenSize.getY() - goldCounter.getFontType().getPack().getSize().getY()));
			}
			// If the end screen is showing, it is centred again and the shadow is stretched to the
			// screen size plus 4.
			if (shadow != null && endGameButton != null) {
				V2d center = V2d.div(screenSize, 2);
				shadow.setPosition(center);
				endGameButton.setPosition(center);
				shadow.getSpriteModel().setRequestedSize(V2d.add(screenSize, 4));
			}
		}
		// Controls get the drag first; only a drag they do not handle scrolls the map.
		if (event.getEventType() == Event.MOVE) {
			if (!layerManager.onEvent(event)) {
				setOffset(((UIEvent) event).getMove());
			}
			return true;
		}
		// The first unhandled long-press drag creates the selection rectangle in the foreground
		// layer, and later drags resize it.
		if (event.getEventType() == Event.LONG_CLICK_MOVE) {
			if (!layerManager.onEvent(event)) {
				if (multipleSelector == null) {
					multipleSelector = new MultipleSelector(ctx, ((UIEvent) event).getShiftedPosition());
					layerManager.getForegroundLayer().addPlayable(multipleSelector);
				} else {
					multipleSelector.updatePosition(((UIEvent) event).getShiftedPosition());
				}
			}
			return true;
		}
		// The release applies the selection and discards the rectangle; if no drag created one,
		// nothing happens.
		if (event.getEventType() == Event.LONG_CLICK_MOVE_FINISHED) {
			if (!layerManager.onEvent(event)) {
				if (multipleSelector != null) {
					multipleSelector.setSelected(((UIEvent) event).getShiftedPosition());
					layerManager.getForegroundLayer().remove(multipleSelector);
					multipleSelector = null;
				}
			}
			return true;
		}

		// Closing the level dialog restarts through the non-new-game branch, which starts the wave
		// timer and the tutorial.
		if (event.getEventType() == Event.DIALOG_CLOSED) {
			newGame = false;
			start();
			return true;
		}

		if (event.getEventType() == Event.START) {
			start();
			return true;
		}

		if (event.getEventType() == Event.KEY_BACK) {
			ctx.getGameListener().onEndGame();
			return true;
		}

		// The controls see the click first; only when none handles it and the game is not over do
		// the selected units walk to the clicked tile.
		if (event.getEventType() == Event.SINGLE_CLICK) {
			if (selector != null) {
				layerManager.getForegroundLayer().remove(selector);
			}
			boolean ret = layerManager.onEvent(event);
			if (!finished) {
				V2d position = ((UIEvent) event).getShiftedPosition();
				// Converts the shifted pixel position to tile units; with a tile size of 32, pixel
				// x 96 becomes tile 3.
				position.div(GS.TILE_SIZE);
				if (gameMap.isInMap(position)) {
					if (!ret) {
						boolean unitTriedToGo = false;
						for (Entity entity : entityManager.getEntities(EntityTypeDefinitions.UNIT)) {
							MyUnit unit = (MyUnit) entity;
							if (unit.isSelected()) {
								unit.tryToGo(position);
								unitTriedToGo = true;
							}
						}
						if (unitTriedToGo) return true;
					}
				}
			}
			return true;
		}
		return layerManager.onEvent(event);
	}

	/**
	 * Keeps the minimap's view marker in step with the scrolled background.
	 */
	private void setOffset(V2d offset) {
		tiledBackground.addOffset(offset);
		miniMap.setOffset(tiledBackground.getOffset());
	}

	/**
	 * Both sides must be under 600, so 480 by 800 counts as a large screen.
	 */
	public boolean isSmallScreen() {
		return screenSize.getX() < 600 && screenSize.getY() < 600;
	}

	/**
	 * Removing the buttons and then clearing the list is what marks the build menu as closed.
	 */
	public void hideBuildButtons() {
		for (Playable playable : towerButtons) {
			layerManager.getUserLayer().remove(playable);
		}
		towerButtons.clear();
	}

	/**
	 * With no available buildings it returns early and leaves the menu unchanged. Buttons stack
	 * down the right edge: the small layout puts them at y = n*56+25 (81, 137, ...) and the large
	 * layout at y = n*86+28 (114, 200, ...).
	 */
	private void updateBuildButtons() {
		if (gameLevel.getAvailableBuildings().size() == 0) return;
		hideBuildButtons();
		int towersCount = 0;
		for (Integer buildingId : gameLevel.getAvailableBuildings()) {
			Entity entity = entityManager.getEntity(buildingId);
			Tower tower = (Tower) entity;
			towersCount++;
			Button button;
			if (isSmallScreen()) {
				button = new BuildButton(ctx, this, tower, new V2d(screenSize.getX() - 30, towersCount * 56 + 25));
			} else {
				button = new BuildButton(ctx, this, tower, new V2d(screenSize.getX() - 44, towersCount * 86 + 28));
			}
			towerButtons.add(button);
			layerManager.getUserLayer().addPlayable(button);
		}
	}

	/**
	 * After release, the entity manager, game map and layer manager getters return null.
	 */
	public void release() {
		gameMap.release();
		entityManager.release();
		layerManager.release();
		layerManager = null;
		entityManager = null;
		gameMap = null;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public ArrayList<Playable> getContainedPlayables() {
		return layerManager.getContainedPlayables();
	}

	public TiledBackground getTiledBackground() {
		return tiledBackground;
	}

	/**
	 * Only gold is shown; an open menu is rebuilt against the new amount unless a placement is in
	 * progress.
	 */
	@Override
	public void onResourceChanged(GameResource resource, int value) {
		if (resource == SpecificGameResource.GOLD) {
			goldCounter.setNumber(value);
			if (towerButtons.size() > 0 && !isBuildingNow()) {
				updateBuildButtons();
			}
		}
	}

	/**
	 * It runs at most once. A victory notifies the game controller and submits the score only if
	 * it is positive. Analytics are sent for both outcomes, and the overlay needs screenSize from
	 * an earlier resize.
	 */
	private void showEndGame(final boolean victory) {
		if (finished) return;
		gameStats.updateTime();
		hideBuildButtons();
		if (victory) {
			ctx.getGameController().levelFinished();
			if (gameStats.getScore() > 0) {
				ctx.getGameListener().sendScore(gameStats.getScore(), difficulty, ctx.getGameController().getCurrentLevelName());
			}
		}
		ctx.getAnalytics().trackGameEnd(victory, ctx.getGameController().getCurrentLevelName());
		ctx.getAnalytics().trackDifficulty(difficulty, ctx.getGameController().getCurrentLevelName());
		ctx.getAnalytics().trackLevelTime(gameStats.getTime(), ctx.getGameController().getCurrentLevelName());
		finished = true;
		V2d center = V2d.div(screenSize, 2);
		shadow = new Icon(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.SHADOW), center, V2d.add(screenSize, 4), false);
		endGameButton = new Button(ctx, new TextureInfo(victory ? SpecificPack.VICTORY : SpecificPack.DEFEATED, 0), center, false);
		// Victory moves on to the next level; defeat reloads the current one.
		endGameButton.setOnClickListener(new OnClickListener() {
			@Override
			public boolean onClick() {
				if (victory) {
					ctx.getGameController().loadNextLevel();
				} else {
					ctx.getGameController().reloadCurrentLevel();
				}
				return true;
			}
		});
		layerManager.getUserLayer().addPlayable(shadow);
		layerManager.getUserLayer().addPlayable(endGameButton);
	}

	@Override
	public GameResources getGameResources() {
		return resources;
	}

	/**
	 * Takes the current wave, advancing the level's wave counter, and does nothing if none is left
	 * or the scenario was released.
	 */
	@Override
	public void sendNextWave() {
		Wave wave = gameLevel.takeCurrentWave();
		if (wave == null || entityManager == null) return;
		// The bonus fires only while no entity has been counted as lost, and only when exactly six
		// waves remain after this one is taken. Each tower's damage factor is changed and the
		// tower is sent SHOW_MEDAL.
		if (gameStats.getLost() == 0 && gameLevel.getWaves().size() - gameLevel.getCurrentWaveNumber() == SpecificGS.NO_TOWER_LOST_BONUS_WAVES_TO_END) {
			ctx.getNotificationsManager().showNotification("NO_TOWER_LOST_BONUS_MSG", GS.NOTIFICATION_SHORT_TIME);
			for (Entity entity : entityManager.getEntities(EntityTypeDefinitions.TOWER)) {
				entity.changeFactor(FactorType.DAMAGE, SpecificGS.NO_TOWER_LOST_BONUS_DAMAGE);
				ctx.getTaskExecutor().addTask(entity, new Event(GameEvent.SHOW_MEDAL), 0);
			}
		}
		// The "units appeared" notice is shown once per wave, at the first unit created.
		boolean notified = false;
		for (EntityVO entityVO : wave.getUnits()) {
			Entity entity = entityManager.createEntity(entityVO.getEntityId(), entityVO.getPosition());
			if (entity != null && entity.getType() == EntityTypeDefinitions.UNIT) {
				if (!notified) {
					ctx.getNotificationsManager().showNotification("OUR_UNITS_APPEARED", GS.NOTIFICATION_SHORT_TIME);
					notified = true;
				}
				// Each new unit heads for the first UNIT or TOWER entity that must survive, in the
				// order the entity manager returns them.
				MyUnit myUnit = (MyUnit) entity;
				ArrayList<EntityType> types = new ArrayList<EntityType>();
				types.add(EntityTypeDefinitions.UNIT);
				types.add(EntityTypeDefinitions.TOWER);
				ArrayList<Entity> entities = entityManager.getEntities(types);
				for (Entity destinationEntity : entities) {
					if (destinationEntity.needToSurvive()) {
						myUnit.tryToGo(destinationEntity.getPosition());
						break;
					}
				}
			}
		}
		// Refreshes the counter, because takeCurrentWave changed the current wave number.
		waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());
	}

	@Override
	public Wave getCurrentWave() {
		return gameLevel.getCurrentWave();
	}

	public SpecificGameStats getGameStats() {
		return gameStats;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Before start, removals are ignored. An enemy removal ends the game in victory when no
	 * enemies remain and no wave is left. Otherwise two enemy removals less than
	 * DOUBLE_KILL_BONUS_TIME milliseconds apart grant bonus gold. Losing any other entity that
	 * must survive means defeat.
	 */
	@Override
	public void onEntityRemoved(Entity entity) {
		if (!started) return;
		if (entity.getType() == EntityTypeDefinitions.ENEMY_UNIT) {
			if (entityManager.getEntities(EntityTypeDefinitions.ENEMY_UNIT).isEmpty() && !gameLevel.hasNextWave()) {
				showEndGame(true);
			} else {
				long time = System.currentTimeMillis();
				if ((time - lastKilledTime) < SpecificGS.DOUBLE_KILL_BONUS_TIME) {
					resources.changeResource(SpecificGameResource.GOLD, SpecificGS.DOUBLE_KILL_BONUS_GOLD);
					ctx.getNotificationsManager().showNotification("DOUBLE_KILL_BONUS_MSG", GS.NOTIFICATION_SHORT_TIME);
				}
				lastKilledTime = time;
			}
		} else if (entity.needToSurvive()) {
			showEndGame(false);
		}
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {

	}

	/**
	 * Entities created before start, such as the level's initial ones, do not advance the
	 * tutorial.
	 */
	@Override
	public void onEntityCreated(Entity entity) {
		if (!started) {
			return;
		}
		if (entity instanceof MyUnit && tutorial != null) {
			tutorial.createdMyUnit();
		}
	}

	@Override
	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {

	}

	@Override
	public void onEntityAction(EntityAction action, Entity entity) {

	}

	public SpecificGameLevel getGameLevel() {
		return gameLevel;
	}

	public GameMap getGameMap() {
		return gameMap;
	}

	/**
	 * Reports whether the level still has a wave to send.
	 */
	@Override
	public boolean hasWave() {
		return gameLevel.hasNextWave();
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	/**
	 * Gold is set to the current amount minus the cost, with no check here. The gold change
	 * reaches onResourceChanged, which may rebuild an open menu, so the menu is closed last.
	 */
	public void build(Building building, V2d position) {
		resources.setResource(SpecificGameResource.GOLD, resources.getResource(SpecificGameResource.GOLD) - building.getBuildCost());
		entityManager.createEntity(building.getId(), position);
		gameStats.increaseBuild();
		if (tutorial != null) tutorial.buildTower();
		hideBuildButtons();
	}

	/**
	 * Set by the placement flow so gold updates leave the menu alone during a placement.
	 */
	public void setIsBuildingNow(boolean state) {
		buildingNow = state;
	}

	public boolean isBuildingNow() {
		return buildingNow;
	}
}
