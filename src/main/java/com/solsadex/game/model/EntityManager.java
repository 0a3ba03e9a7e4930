/*
 * Creates, indexes, relays and removes the game's entities. The constructor loads one template
 * entity per numeric id. `createEntity` copies a template's class into a live instance and files
 * it under its type and each of its sub-types. The manager is itself the `EntitiesListener` of
 * every entity it creates. Position, action, creation and selection callbacks go out to the
 * registered listeners, with the enemy finder registered first. Removal clears the indexes and
 * moves a sprite-backed entity to the graves layer until a delayed `REMOVE_PLAYABLE` event takes
 * it off.
 */
package com.solsadex.game.model;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.GameStats;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.RemovePlayableEvent;
import com.solsadex.game.util.L;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.layer.IsometricLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * It contains all possible entities
 * It manages them. creates, delete, start them.
 */
public class EntityManager extends Playable implements EntitiesListener {
    /**
     * Live entities grouped by type; the constructor fills it from the loader, and `createEntity`
     * and `onEntityRemoved` keep it current.
     */
    private HashMap<EntityType, ArrayList<Entity>> entities = new HashMap<EntityType, ArrayList<Entity>>();
    /**
     * Live entities per type and sub-type; sub-type lists are created the first time an entity of
     * that sub-type is made.
     */
    private HashMap<EntityType, HashMap<EntitySubType, ArrayList<Entity>>> entitiesTypes = new HashMap<EntityType, HashMap<EntitySubType, ArrayList<Entity>>>();
    private ArrayList<EntitiesListener> entitiesListeners = new ArrayList<EntitiesListener>();
    /**
     * Template entities keyed by id, used only for their class and their id; they are not the live
     * instances.
     */
    private HashMap<Integer, Entity> entityById = new HashMap<Integer, Entity>();
    private ArrayList<Integer> availableEntitiesInCurrentLevel;
    private HashMap<Integer, HashMap<FactorType, Integer>> defaultFactors;
    private GameResources gameResources;
    private GameStats gameStats;
    private int difficulty;

    private EnemyFinder enemyFinder;

    /**
     * Registers itself in the context before loading, so the loader and the enemy finder built
     * here can already see the manager through `ctx`.
     */
    public EntityManager(GameContext ctx, GameResources gameResources, GameStats gameStats, int difficulty, ArrayList<Integer> availableEntitiesInCurrentLevel) {
        super(ctx);
        ctx.setEntityManager(this);
        this.availableEntitiesInCurrentLevel = availableEntitiesInCurrentLevel;

        EntityLoader entityLoader = new EntityLoader(ctx);
        entityById = entityLoader.loadEntities();
        entities = entityLoader.getEntities(entityById);
        defaultFactors = entityLoader.readDefaultFactors(entityById);

        this.gameResources = gameResources;
        this.gameStats = gameStats;
        this.difficulty = difficulty;
        // An empty list of available entity ids is passed to the enemy finder as a boolean flag.
        enemyFinder = new EnemyFinder(ctx, availableEntitiesInCurrentLevel.isEmpty());
        addEntitiesListener(enemyFinder);
        // Only types present in the loaded entities get a sub-type map.
        for (EntityType entityType : entities.keySet()) {
            entitiesTypes.put(entityType, new HashMap<EntitySubType, ArrayList<Entity>>());
        }
        // Stamps each template with its own map key and the shared resources.
        for (Integer entityId : entityById.keySet()) {
            entityById.get(entityId).setId(entityId);
            entityById.get(entityId).setGameResources(gameResources);
        }
    }

    public Entity createEntity(int id, V2d position) {
        return createEntity(id, position, true);
    }

    public Entity createEntity(int id, V2d position, boolean start) {
        return createEntity(id, position, null, start);
    }

    /**
     * An unknown id or any exception in construction or setup is logged, and the method returns
     * null instead of throwing.
     */
    public Entity createEntity(int id, V2d position, HashMap<FactorType, Integer> factors, boolean start) {
        try {
            // Builds a fresh instance of the template's class through its public `(GameContext)`
            // constructor.
            Entity entity = entityById.get(id).getClass().getConstructor(GameContext.class).newInstance(ctx);
            if (entity.isValidPosition(position)) {
                entity.setPosition(position);
            } else {
                // An invalid spot is replaced by an empty position that the map finds from the
                // requested one.
                entity.setPosition(ctx.getGameMap().getEmptyPosition(position, entity));
            }
            entities.get(entity.getType()).add(entity);
            ArrayList<EntitySubType> subTypes = entity.getEntitySubType();
            if (subTypes != null) {
                for (int i = 0; i < subTypes.size(); i++) {
                    if (!entitiesTypes.get(entity.getType()).containsKey(subTypes.get(i))) {
                        entitiesTypes.get(entity.getType()).put(subTypes.get(i), new ArrayList<Entity>());
                    }
                    entitiesTypes.get(entity.getType()).get(subTypes.get(i)).add(entity);
                }
            }
            entity.setId(id);
            entity.setEntitiesListener(this);
            entity.setEnemyFinder(enemyFinder);
            entity.setGameResources(gameResources);
            entity.setGameStats(gameStats);
            entity.setDifficulty(difficulty);
            if (factors != null) {
                entity.setFactors(factors);
            } else {
                // Defaults are copied, so changing one instance's factors leaves the shared
                // defaults for that id untouched.
                entity.setDefaultFactors(new HashMap<FactorType, Integer>(defaultFactors.get(id)));
            }
            entity.init();
            // A started entity begins at full life, e.g. `MAX_LIFE` 100 gives life 100; an
            // unstarted one is only reported to the map.
            if (start) {
                entity.setLife(entity.getFactor(FactorType.MAX_LIFE));
                entity.start();
            } else {
                ctx.getGameMap().onEntityCreated(entity);
            }
            return entity;
        } catch (Exception ex) {
            L.d(this, "create entity exception, id=" + id);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the level list passed to the constructor, which is the caller's own list, and nulls
     * `entities`, so the manager is not usable afterwards.
     */
    public void release() {
        entities.clear();
        entities = null;
        entitiesListeners.clear();
        gameStats = null;
        defaultFactors.clear();
        availableEntitiesInCurrentLevel.clear();
        enemyFinder.release();
    }

    public ArrayList<Entity> getEntities(EntityType entityType) {
        return entities.get(entityType);
    }

    public ArrayList<Entity> getEntitiesSubType(EntityType entityType, EntitySubType entitySubType) {
        return entitiesTypes.get(entityType).get(entitySubType);
    }

    /**
     * Returns a new list on each call, in the iteration order of the type map.
     */
    public ArrayList<Entity> getAllEntities() {
        ArrayList<Entity> all = new ArrayList<Entity>();
        for (Iterator<ArrayList<Entity>> iter = entities.values().iterator(); iter.hasNext(); ) {
            all.addAll(iter.next());
        }
        return all;
    }

    /**
     * Types with no list are skipped rather than added as null.
     */
    public ArrayList<Entity> getEntities(List<EntityType> entityType) {
        ArrayList<Entity> returnEntities = new ArrayList<Entity>();
        for (int i = 0; i < entityType.size(); i++) {
            ArrayList<Entity> entities = getEntities(entityType.get(i));
            if (entities != null) {
                returnEntities.addAll(entities);
            }
        }
        return returnEntities;
    }

    @Override
    public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
        for (int i = 0; i < entitiesListeners.size(); i++) {
            entitiesListeners.get(i).onEntityPositionChanged(entity, previousPosition);
        }
        ((IsometricLayer) ctx.getLayerManager().getUnitsLayer()).setNeedSorting();
    }

    @Override
    public void onEntityAction(EntityAction entityAction, Entity entity) {
        for (int i = 0; i < entitiesListeners.size(); i++) {
            entitiesListeners.get(i).onEntityAction(entityAction, entity);
        }
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        // Indexes are cleared before listeners run, so listeners no longer find the entity in any
        // list.
        entities.get(entity.getType()).remove(entity);
        ArrayList<EntitySubType> subTypes = entity.getEntitySubType();
        if (subTypes != null) {
            for (int i = 0; i < subTypes.size(); i++) {
                entitiesTypes.get(entity.getType()).get(subTypes.get(i)).remove(entity);
            }
        }
        ctx.getLayerManager().getUnitsLayer().remove(entity);
        for (int i = 0; i < entitiesListeners.size(); i++) {
            entitiesListeners.get(i).onEntityRemoved(entity);
        }
        // An entity with a sprite stays drawn on the graves layer for `GS.DEATH_TIME`; the
        // scheduled event is handled by `onEvent` below.
        if (entity.getSpriteModel() != null) {
            ctx.getLayerManager().getGravesLayer().addPlayable(entity);
            ctx.getTaskExecutor().addTask(this, new RemovePlayableEvent(entity), GS.DEATH_TIME);
        }
    }

    @Override
    public boolean onEvent(Event e) {
        switch (e.getEventType()) {
            case Event.REMOVE_PLAYABLE:
                ctx.getLayerManager().getGravesLayer().remove(((RemovePlayableEvent) e).getPlayable());
                return true;
        }
        return false;
    }

    /**
     * Returns the template for the id, not a live instance.
     */
    public Entity getEntity(Integer entityId) {
        return entityById.get(entityId);
    }

    public void addEntitiesListener(EntitiesListener entitiesListener) {
        entitiesListeners.add(entitiesListener);
    }

    public void removeEntitiesListener(EntitiesListener entitiesListener) {
        entitiesListeners.remove(entitiesListener);
    }

    /**
     * Moves the entity between type lists only; its sub-type lists and its own reported type are
     * left as they were.
     */
    public void changeEntityType(Entity entity, EntityType entityType) {
        entities.get(entity.getType()).remove(entity);
        entities.get(entityType).add(entity);
    }

    @Override
    public void onEntityCreated(Entity entity) {
        ((IsometricLayer) ctx.getLayerManager().getUnitsLayer()).setNeedSorting();
        for (int i = 0; i < entitiesListeners.size(); i++) {
            entitiesListeners.get(i).onEntityCreated(entity);
        }
    }

    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {
        for (int i = 0; i < entitiesListeners.size(); i++) {
            entitiesListeners.get(i).onEntitySelected(selectedEntities);
        }
    }

    public boolean isEntityAvailableInCurrentLevel(Integer entityId) {
        return availableEntitiesInCurrentLevel.contains(entityId);
    }

    public ArrayList<Integer> getAvailableEntitiesInCurrentLevel() {
        return availableEntitiesInCurrentLevel;
    }
}
