/*
 * Serves as the base game unit: it keeps its stats in a map of factors and passes input to
 * registered event handlers. The expected order is setDefaultFactors or setFactors first, then
 * init() to build the life bar from MAX_LIFE, then start() to fill life, notify the entities
 * listener, register as a listener and run every handler's doNext. The life changes flow through
 * setLife into the life bar, and at zero or below onDeath drops every handler, so the entity then
 * takes no more events or actions.
 */
package com.solsadex.game.model;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.GameStats;
import com.solsadex.game.event.Event;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.impl.Path;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.LifeBar;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Entity extends Playable implements EntitiesListener, Mover{
	protected EntitiesListener entitiesListener;
	protected GameStats gameStats;
	protected LifeBar lifeBar;
	protected GameResources gameResources;
	protected EnemyFinder enemyFinder;
	protected ArrayList<EventHandler> eventHandlers = new ArrayList<EventHandler>();
	
	protected TextureInfo textureInfo = new TextureInfo();
	
	protected int id, difficulty;
	
	protected V2d position;
	
	/**
	 * Every getter unboxes its value, so reading a factor that is missing from this map throws
	 * NullPointerException.
	 */
	private HashMap<FactorType, Integer> factors = new HashMap<FactorType, Integer>();
	
	public Entity(GameContext gameContext) {
		super(gameContext);
		
		factors.put(FactorType.FIND_RANGE, Integer.MAX_VALUE);
	}
	public abstract EntityType getType();
	public abstract ArrayList<EntityType> getEnemyType();
	public abstract ArrayList<EntitySubType> getEntitySubType();
	public abstract TextureInfo getTextureInfo(UnitState state);
	
	public ArrayList<FactorType> getAvailableFactors(){
		ArrayList<FactorType> availableFactors = new ArrayList<FactorType>();
		availableFactors.add(FactorType.MAX_LIFE);
		return availableFactors;
	}
	public void init(){
		
		// Needs MAX_LIFE to be set already, because the life bar is sized from it.
		ctx.getLayerManager().getUnitsLayer().addPlayable(this);
		
		/*
		 * life bar
		 */
		lifeBar = new LifeBar(ctx, getFactor(FactorType.MAX_LIFE));
		playables.add(lifeBar);
	}
	public void start() {
		// LIFE is 0 after setDefaultFactors, so a fresh entity starts at full MAX_LIFE, while a
		// non-zero LIFE set earlier is kept.
		if(factors.get(FactorType.LIFE) == 0){
			factors.put(FactorType.LIFE, factors.get(FactorType.MAX_LIFE));
		}
		
		// The entities listener must be set before start, and it learns about the entity before
		// the entity itself starts listening.
		entitiesListener.onEntityCreated(this);

		ctx.getEntityManager().addEntitiesListener(this);

		doNext();
	}
	
	public abstract boolean isSelected();
	
	protected void doNext() {
		for (int i = 0; i < eventHandlers.size(); i++) {
			eventHandlers.get(i).doNext();
		}
	}
	
	protected void showControls(Icon icon) {
		for (int i = 0; i < eventHandlers.size(); i++) {
			eventHandlers.get(i).showControls(icon);
		}
	}

	protected void onDeath() {
		eventHandlers.clear();
	}
	
	
	/*
	 * Playable
	 */
	public boolean onEvent(Event event) {
		// Dead entities reject every event. Otherwise the first handler that returns true consumes
		// the event, and only if none does does the default Playable handling run.
		if (this.getLife() <= 0) {
			return false;
		}

		/*
		 * find the event handler that accepts the event
		 */
		for (int i = 0; i < eventHandlers.size(); i++) {
			if (eventHandlers.get(i).onEvent(event)) {
				return true;
			}
		}

		return super.onEvent(event);
	}
	
	/*
	 * scales max life by difficulty; life is reset to 0 and filled up in start()
	 */
	public void setDefaultFactors(HashMap<FactorType, Integer> factors){
		// Worked example: MAX_LIFE 100 at difficulty 3 gives 115 for an enemy and 85 for other
		// units, and difficulty 2 leaves it unchanged. The cast then truncates the fraction.
		double life = factors.get(FactorType.MAX_LIFE);
		double diff;
		
		if(this.getType().isEnemy()){
			diff = life + (difficulty-2) * life * 0.15;
		} else {
			diff = life + (2-difficulty) * life * 0.15;
		}
		
		factors.put(FactorType.MAX_LIFE, (int)diff);
		factors.put(FactorType.LIFE, 0);
		
		if(!factors.containsKey(FactorType.FIND_RANGE)){
			/*
			 * unlimited
			 */
			factors.put(FactorType.FIND_RANGE, Integer.MAX_VALUE);
		}

		// The passed map itself becomes this entity's factors, so the caller should pass a copy,
		// as EntityLoader does.
		this.factors = factors;
	}
	
	public int getFactor(FactorType factor){
		return factors.get(factor);
	}
	
	public boolean hasFactor(FactorType factor){
		return factors.containsKey(factor);
	}
	
	public void setFactor(FactorType factorType, int value){
		factors.put(factorType, value);
	}
	
	public void removeFactor(FactorType factorType){
		factors.remove(factorType);
	}
	
	public void changeFactor(FactorType factorType, int delta){
		int old = factors.get(factorType);
		factors.put(factorType, old + delta);
	}
	
	public void setFactors(HashMap<FactorType, Integer> factors){
		this.factors = factors;
	}
	
	public void setPosition(V2d position){
		this.position = position;
	}
	
	public void setLife(int life){
		setFactor(FactorType.LIFE, life);
		
		// lifeBar is created in init, so setLife must not be called before init.
		lifeBar.setMaxLife(getFactor(FactorType.MAX_LIFE));
		lifeBar.setLife(life);
		
		if(life <= 0){
			onDeath();
		}
	}
	
	public void decreaseLife(int damage){
		setLife(getFactor(FactorType.LIFE) - damage);
	}
	
	public int getLife(){
		return getFactor(FactorType.LIFE);
	}
	
	public void setEntitiesListener(EntitiesListener entitiesListener){
		this.entitiesListener = entitiesListener;
	}
	
	public void setGameResources(GameResources gameResources){
		this.gameResources = gameResources;
	}
	
	public V2d getPosition(){
		return this.position;
	}
	
	public int getSize(){
		return 1;
	}
	
	public void setEnemyFinder(EnemyFinder enemyFinder){
		this.enemyFinder = enemyFinder;
	}
	
	public boolean onEntityChanged(Entity changedUnit){
		return false;
	}
	
	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public Path getPath(){
		// The default null means no path, which EnemyFinder treats as having nowhere to go.
		return null;
	}
	
	public void killed(Entity destroyedEntity){}
	
	public void remove(){
		// Drops child playables, including the life bar, before notifying the listener.
		this.playables.clear();
		entitiesListener.onEntityRemoved(this);
	}
	
	public String toString(){
		return super.toString() +" type="+getType()+"; id="+id
							+"; pos="+position
							+"; life="+getFactor(FactorType.LIFE)
							+"; class="+this.getClass().getName();
	}
	
	public void setGameStats(GameStats gameStats){
		this.gameStats = gameStats;
	}
	
	public void registerEventHandler(EventHandler eventHandler){
		eventHandlers.add(eventHandler);
	}
	
	public void unregisterEventHandler(EventHandler eventHandler){
		eventHandlers.remove(eventHandler);
	}
	
	public void setDifficulty(int difficulty){
		this.difficulty = difficulty;
	}
	
	public HashMap<FactorType, Integer> getFactors() {
		return factors;
	}
	
	/*
	 * EntitiesListener
	 */
	public void onEntityAction(EntityAction action, Entity entity) {}
	public void onEntityCreated(Entity entity) {}
	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {}
	public void onEntityRemoved(Entity entity) {}
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {}
	
	public void addPlayable(Playable playable) {
		playables.add(playable);
	}
	
	public boolean isValidPosition(V2d position) {
		return this.ctx.getGameMap().isEmpty(position, this);
	}
	
	public boolean needToSurvive(){
		return false;
	}
	
	public EnemyFinder getEnemyFinder(){
		return enemyFinder;
	}
	
	public int getDeathTime(){
		return GS.DEATH_TIME;
	}
}
