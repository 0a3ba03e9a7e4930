/*
 * Produces gold on a self-rescheduling timer: start() queues the first RESOURCE_PRODUCTION task,
 * and each handled event advances diggStep and queues the next task. When diggStep reaches
 * SpecificGS.CLOCK_LENGTH, the GOLD_PRODUCTION_AMOUNT factor is added to the game's gold and the
 * counter wraps to 0. While the mine is selected, each step also queues a controls refresh, so the
 * clock icon built from diggStep stays in step with production. The mine cannot be sold and only
 * accepts ground terrain.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGS;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.TerrainTypeDefinitions;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GoldMine extends Building{
	/**
	 * Static, so every GoldMine returns this same list instance, holding only FREQUENCY.
	 */
	private static ArrayList<FactorType> upgradableFactors = new ArrayList<>();
	
	static {
		upgradableFactors.add(FactorType.FREQUENCY);
	}
	
	@Override
	public ArrayList<FactorType> getUpgradableFactors() {
		return upgradableFactors;
	}
	
	@Override
	public void setDefaultFactors(HashMap<FactorType, Integer> factors) {
		// Seeds the frequency upgrade level at 0 before the base defaults are applied to the same
		// map.
		factors.put(SpecificFactors.FREQUENCY_UPGRADE_LEVEL, 0);
		super.setDefaultFactors(factors);
	}
	
	@Override
	public ArrayList<FactorType> getAvailableFactors() {
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(SpecificFactors.GOLD_PRODUCTION_AMOUNT);
		availableFactors.add(FactorType.FREQUENCY);
		availableFactors.add(SpecificFactors.FREQUENCY_UPGRADE_COST);
		availableFactors.add(SpecificFactors.FREQUENCY_UPGRADE_COUNT);
		availableFactors.add(SpecificFactors.FREQUENCY_UPGRADE_VALUE);
		return availableFactors;
	}
	
	public GoldMine(GameContext ctx) {
		super(ctx);
		
		this.pack = SpecificPack.TOWNHALLS;
		this.textureNumber = 3;
	}

	/**
	 * Digging progress within one payout cycle; after each handled event it lies in 0 to
	 * CLOCK_LENGTH - 1 and doubles as the clock texture index.
	 */
	private int diggStep;

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	public void start() {
		super.start();
		// Starts the production chain; without this first task no RESOURCE_PRODUCTION event ever
		// arrives and the mine yields nothing.
		diggGold();
	}

	@Override
	protected void createControlls() {
		super.createControlls();

		V2d pos = V2d.add(spriteModel.getPosition(), new V2d(0, -32));
		this.controllsIcon.add(new Icon(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.BUTTON), new V2d(45, -70), true));
		this.controllsIcon.add(new Icon(ctx, new TextureInfo(SpecificPack.UI_ICONS, Category.GOLD_ICON), new V2d(45, -70), true));
		// The clock frame is diggStep, so the icon shows how far the current payout cycle has
		// progressed.
		this.controllsIcon.add(new Icon(ctx, new TextureInfo(SpecificPack.CLOCK, diggStep), new V2d(45, -70), true));
		this.controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)), getFactor(SpecificFactors.GOLD_PRODUCTION_AMOUNT), FontType.SMALL, true, true));
	}

	/**
	 * Each step waits FREQUENCY * 1000 / CLOCK_LENGTH, so a full cycle spans about FREQUENCY *
	 * 1000; for example FREQUENCY 4 with CLOCK_LENGTH 8 gives 500 per step and 4000 per payout.
	 */
	private void diggGold() {
		// one digging step; eight steps make one gold payout
		ctx.getTaskExecutor().addTask(
				this,
				new Event(GameEvent.RESOURCE_PRODUCTION),
				getFactor(FactorType.FREQUENCY) * 1000 / SpecificGS.CLOCK_LENGTH);
	}

	@Override
	public boolean onEvent(Event event) {
		// Once life reaches 0 no further task is queued, so the production chain ends with the
		// mine.
		if(getLife() > 0) {
			if(event.getEventType() == GameEvent.RESOURCE_PRODUCTION) {
				diggStep++;
				// Equality rather than a range check is enough because diggStep is reset to 0
				// here, so it never passes CLOCK_LENGTH.
				if(diggStep == SpecificGS.CLOCK_LENGTH) {
					this.gameResources.changeResource(SpecificGameResource.GOLD, getFactor(SpecificFactors.GOLD_PRODUCTION_AMOUNT));
					diggStep = 0;
				}
				if(isSelected()) {
					// REFRESH_BUILDING_CONTROLLS is queued only while selected, so the shown digging step stays
					// current.
					ctx.getTaskExecutor().addTask(this, new Event(GameEvent.REFRESH_BUILDING_CONTROLLS), 0L);
				}
				// Queuing the next step from inside the handler is what keeps production running;
				// each event schedules exactly one successor.
				diggGold();
			}
		}
		// Always delegates, so the base handling also runs for RESOURCE_PRODUCTION.
		return super.onEvent(event);
	}
	
	@Override
	protected boolean canSell() {
		return false;
	}

	@Override
	public TerrainType getValidTerrain() {
		return TerrainTypeDefinitions.GROUND;
	}

}
