/*
 * Base for player units, which attack only enemy units. Their MAX_LIFE is shifted by difficulty, a
 * damaged unit regains life while waiting, and the first three kills give damage and frequency
 * bonuses, shown by a level icon beside the life bar. tryToGo drops a click marker in the graves
 * layer and schedules a RemovePlayableEvent back to this unit, which onEvent uses to remove that
 * marker.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.Category;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.Medal;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGS;
import com.solsadex.game.SpecificGameStats;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.event.RemovePlayableEvent;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityType;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MyUnit extends Unit {

	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();

	static {
		enemyTypes.add(EntityTypeDefinitions.ENEMY_UNIT);
	}
	
	private Icon clickIcon;
	private Icon levelIcon;
	
	private int waitingTimes = 0;
	
	public MyUnit(GameContext gameContext) {
		super(gameContext);
		registerEventHandler(new Medal(gameContext, this, Medal.MedalMode.SMALL));
	}

	@Override
	public void setDefaultFactors(HashMap<FactorType, Integer> factors) {
		// Difficulty 2 keeps the base MAX_LIFE; each step above it lowers MAX_LIFE by
		// MAX_LIFE_MYUNIT_DIFFICULTY_DELTA, and each step below raises it. The map is changed
		// before super runs, so the base class gets the new values.
		factors.put(FactorType.MAX_LIFE, factors.get(FactorType.MAX_LIFE) 
				- (difficulty - 2) * SpecificGS.MAX_LIFE_MYUNIT_DIFFICULTY_DELTA);
		factors.put(SpecificFactors.KILLED, 0);
		super.setDefaultFactors(factors);
	}
	
	@Override
	protected void changeUnitState(UnitState state, boolean force) {
		super.changeUnitState(state, force);
		// Only STOP keeps the regeneration count; any other state sets it back to 0.
		if (state != UnitStateDefinitions.STOP) {
			waitingTimes = 0;
		}
	}
	
	@Override
	public void init() {
		super.init();		
		// Shows the level icon only if KILLED is already above 0.
		updateLevel();
	}
	
	@Override
	public ArrayList<EntityType> getEnemyType() {
		return enemyTypes;
	}
	
	@Override
	public EntityTypeDefinitions getType() {
		return EntityTypeDefinitions.UNIT;
	}
	
	@Override
	protected int getSelectorId() {
		return Category.SELECTED_UNIT;
	}

	@Override
	public boolean onEvent(Event event) {
		if (event.getEventType() == Event.REMOVE_PLAYABLE) {
			Playable icon = ((RemovePlayableEvent) event).getPlayable();
			ctx.getLayerManager().getGravesLayer().remove(icon);
			// An older marker's removal can arrive after a newer click has replaced it; this check
			// keeps the newer marker in clickIcon.
			if (clickIcon == icon) {
				clickIcon = null;
			}
			return true;
		} else if (event.getEventType() == GameEvent.WAIT) {
			// a damaged unit regains one life point every third tick
			if (getLife() > 0 && getLife() < getFactor(FactorType.MAX_LIFE)) {
				if (++waitingTimes == SpecificGS.LIFE_REGENRATE_TIME) {
					setLife(getLife() + 1);
					waitingTimes = 0;
				}
			}
		}
		return super.onEvent(event);
	}
	
	/**
	 * Moves even to an occupied cell; only the marker differs, icon 4 for a free cell and 5
	 * otherwise, removed by a REMOVE_PLAYABLE event after 1000 ms.
	 */
	public void tryToGo(V2d to) {
		boolean validDestination = ctx.getGameMap().isEmpty(to, this);
		goTo(to);
		// The previous marker is taken down at once, so only the latest one shows.
		if (clickIcon != null) {
			ctx.getLayerManager().getGravesLayer().remove(clickIcon);
		}
		clickIcon = new Icon(ctx, new TextureInfo(SpecificPack.UI_ICONS, validDestination ? Category.CLICK_OK_POINT : Category.CLICK_BAD_POINT), 
				SpriteModel.toSpriteModelPosition(to));
		ctx.getLayerManager().getGravesLayer().addPlayable(clickIcon);
		ctx.getTaskExecutor().addTask(this, new RemovePlayableEvent(clickIcon), SpecificGS.CLICK_DISPLAY_TIME);
	}
	
	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
		// A single selected enemy unit sends this unit to it when this unit is selected or within
		// CURRENT_ENEMY_MAX_DISTANCE of it, so nearby units that are not selected join the attack.
		if (selectedEntities.size() == 1 && getEnemyType().contains(selectedEntities.get(0).getType())
				&& (isSelected() || 
						Calculator.calcDistance(getPosition(), selectedEntities.get(0).getPosition()) < SpecificGS.CURRENT_ENEMY_MAX_DISTANCE)) {
			tryToGo(selectedEntities.get(0).getPosition());
		} else {
			super.onEntitySelected(selectedEntities);
		}
	}
	
	@Override
	public void killed(Entity enemy) {
		// KILLED counts every kill, but only kills 1 to 3 give the bonus, the notification, the
		// medal event and the level update.
		changeFactor(SpecificFactors.KILLED, 1);
		if (getFactor(SpecificFactors.KILLED) <= 3) {
			ctx.getNotificationsManager().showNotification("MY_UNIT_KILLED_BONUS_MSG", GS.NOTIFICATION_SHORT_TIME);
			changeFactor(FactorType.DAMAGE, SpecificGS.MY_UNIT_KILLED_BONUS_DAMAGE);
			changeFactor(FactorType.FREQUENCY, SpecificGS.MY_UNIT_KILLED_BONUS_FREQUENCY);
			ctx.getTaskExecutor().addTask(this, new Event(GameEvent.SHOW_MEDAL), 0);
			updateLevel();
		}
	}
	
	private void updateLevel() {
		int killed = getFactor(SpecificFactors.KILLED);
		if (killed > 0) {
			if (levelIcon == null) {
				// Created once, at the life bar's position minus half its width, which is the
				// bar's left edge.
				levelIcon = new Icon(ctx, new TextureInfo(SpecificPack.POINTS, 4, 3), 
						V2d.sub(lifeBar.getSpriteModel().getPosition(), new V2d(lifeBar.getSpriteModel().getSize().getX() / 2, 0)), true);
				playables.add(levelIcon);
			}
			// Textures 0, 1 and 2 stand for 1, 2 and 3 kills; more kills stay on texture 2.
			levelIcon.getSpriteModel().setTextureNumber(killed > 3 ? 2 : killed - 1);
		}
	}
	
	@Override
	protected void onDeath() {
		((SpecificGameStats)gameStats).increaseLost();
		super.onDeath();
	}
	
	@Override
	public boolean drawParentFirst() {
		return false;
	}
	
}
