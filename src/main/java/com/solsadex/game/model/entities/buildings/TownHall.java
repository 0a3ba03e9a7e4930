/*
 * Adds soldier training to a tower that must survive. The unit type and training time come from
 * the TRAINED_UNIT and TRAINING_UNIT_TIME factors, and the cost is that unit's score.
 * createControlls builds a train button with a clock showing progress since lastTrainTime, and it
 * re-queues REFRESH_BUILDING_CONTROLLS once per clock step until training time has passed.
 * trainSoldier spends gold, spawns the unit beside the hall and restarts the timer, or else shows
 * a notification explaining why it refused.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.Category;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGS;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.model.entities.Unit;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public abstract class TownHall extends Tower {
	/**
	 * Set at construction, so the first soldier also needs a full training time to pass after the
	 * hall is created.
	 */
	private long lastTrainTime;

	private int getSoldierId() {
		return getFactor(SpecificFactors.TRAINED_UNIT);
	}

	private int getTrainingTime() {
		return getFactor(SpecificFactors.TRAINING_UNIT_TIME);
	}

	public TownHall(GameContext ctx) {
		super(ctx);

		lastTrainTime = System.currentTimeMillis();
	}

	@Override
	public ArrayList<FactorType> getAvailableFactors() {
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(SpecificFactors.TRAINED_UNIT);
		availableFactors.add(SpecificFactors.TRAINING_UNIT_TIME);
		return availableFactors;
	}
	
	@Override
	public boolean needToSurvive() {
		return true;
	}

	@Override
	public int getSize() {
		return 4;
	}

	@Override
	protected void createControlls() {
		super.createControlls();

		long timeDiff = System.currentTimeMillis() - lastTrainTime;
		// Progress in clock steps; for example, a training time of 8000 ms, a CLOCK_LENGTH of 8
		// and 3000 ms elapsed give 8 * 3000 / 8000 = 3. TRAINING_UNIT_TIME must be non-zero, or
		// this long division throws ArithmeticException.
		int time = (int) Math.ceil(SpecificGS.CLOCK_LENGTH * timeDiff / getTrainingTime());
		// Schedules one refresh per clock step (8000 / 8 = 1000 in that example); once progress
		// reaches CLOCK_LENGTH no refresh is queued, ending the cycle.
		if(time < SpecificGS.CLOCK_LENGTH) ctx.getTaskExecutor().addTask(this,
				new Event(GameEvent.REFRESH_BUILDING_CONTROLLS), getTrainingTime() / SpecificGS.CLOCK_LENGTH);

		V2d pos = this.controllsIcon.getSpriteModel().getPosition();
		Button trainButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.BUTTON), V2d.add(pos, new V2d(45, -70)), true);
		this.controllsIcon.add(trainButton);
		// The clock overlay appears only while training is incomplete, so a ready button shows
		// just the unit icon.
		if(time < SpecificGS.CLOCK_LENGTH) {
			Icon timeIcon = new Icon(ctx, new TextureInfo(SpecificPack.CLOCK, time), V2d.V0);
			trainButton.add(timeIcon);
		}
		// The button shows the trained unit's STOP-state texture, looked up by the id held in
		// TRAINED_UNIT.
		TextureInfo textureInfo = ctx.getEntityManager()
				.getEntity(getSoldierId())
				.getTextureInfo(UnitStateDefinitions.STOP);
		trainButton.add(new Icon(ctx, textureInfo, V2d.V0));
		this.controllsIcon
				.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)), getMoneyForTrainSoldier(),
						FontType.SMALL, true, true));

		trainButton.setOnClickListener(new OnClickListener() {
			@Override
			public boolean onClick() {
				return trainSoldier();
			}
		});
	}

	private int getMoneyForTrainSoldier() {
		// The entity for TRAINED_UNIT must be a Unit, or this cast throws ClassCastException.
		Unit unit = (Unit) ctx.getEntityManager().getEntity(getSoldierId());
		return unit.getScore();
	}

	protected boolean trainSoldier() {
		boolean enoughGold = ctx.getResourceManager()
				.getGameResources()
				.getResource(SpecificGameResource.GOLD) >= getMoneyForTrainSoldier();
		// Uses the same elapsed-time measure as the clock display, so the button accepts a click
		// exactly when the clock would disappear.
		boolean enoughTime = System.currentTimeMillis() - lastTrainTime >= getTrainingTime();
		// On success the timer restarts before the unit is created, and the cost is read again
		// when the gold is deducted.
		if (enoughGold && enoughTime) {
			lastTrainTime = System.currentTimeMillis();
			ctx.getEntityManager().createEntity(getSoldierId(), V2d.sub(getPosition(), 1));
			ctx.getResourceManager()
					.getGameResources()
					.changeResource(SpecificGameResource.GOLD, -getMoneyForTrainSoldier());
			ctx.getTaskExecutor().addTask(this, new Event(GameEvent.REFRESH_BUILDING_CONTROLLS), getTrainingTime() / SpecificGS.CLOCK_LENGTH);
			// Closes the controls; the queued REFRESH_BUILDING_CONTROLLS event then tracks training progress.
			removeControlls();
			return true;
		} else {
			// Time is checked first, so when both gold and time fall short only the wait notice is
			// shown.
			if(!enoughTime) {
				ctx.getNotificationsManager().showNotification("WAIT_FOR_SOLDIER_TRAINING", GS.NOTIFICATION_SHORT_TIME);
			} else if(!enoughGold) {
				ctx.getNotificationsManager().showNotification("NOT_ENOUGH_GOLD", GS.NOTIFICATION_SHORT_TIME);
			}
			return false;
		}
	}
}
