/*
 * Shows a countdown button for the next wave. Each timer tick advances a clock icon through eight
 * steps, and on the eighth step the wave is sent automatically. Clicking sends the wave early and
 * grants gold equal to the bonus currently shown. start must be called once to compute the first
 * bonus and schedule the first tick; nextTick then re-schedules itself through the context's task
 * executor. The WaveExecutor supplies and sends the waves, and the timer removes itself from the
 * user layer once it reports no wave left.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.Wave;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.GameResources;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.Number;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

public class NextWaveTimer extends Button {
	/**
	 * Number of ticks a wave's time is split into; tickNr runs from 0 to 7 and is also used as the
	 * clock icon's texture frame.
	 */
	private static int SENDING_WAVE_STEPS = 8;
	/**
	 * Ticks elapsed since the last wave was sent; reset to 0 whenever a wave goes out, whether by
	 * click or by the eighth tick.
	 */
	private int tickNr;
	private Number extraGoldNumber;
	private WaveExecutor waveExecutor;
	private Icon timeIcon;
	private Icon unitIcon;
	
	public NextWaveTimer(GameContext gameContext, WaveExecutor waveExecutor, final GameResources resources) {
		super(gameContext, new TextureInfo(SpecificPack.BUILDING_BUTTONS, 5), V2d.V0, false);
		extraGoldNumber = new Number(ctx, V2d.V0, 0, FontType.SMALL, false, false);
		this.waveExecutor = waveExecutor;
		timeIcon = new Icon(ctx, new TextureInfo(SpecificPack.CLOCK, 0),  V2d.V0, false);
		unitIcon = new Icon(ctx, new TextureInfo(SpecificPack.CLOCK, 0),  V2d.V0, false);
		playables.add(timeIcon);
		playables.add(unitIcon);
		playables.add(extraGoldNumber);
		
		setOnClickListener(new OnClickListener() {

			@Override
			public boolean onClick() {
				// Reset first so the bonus computed below is the full amount for the next wave;
				// the tick already queued in the task executor stays queued, and counting
				// continues from this reset.
				tickNr = 0;
				int extraGold = extraGoldNumber.getNumber();
				resources.changeResource(SpecificGameResource.GOLD, extraGold);
				waveExecutor.sendNextWave();
				timeIcon.getSpriteModel().setTextureNumber(tickNr);
				extraGoldNumber.setNumber(calculateGoldForNextWave(tickNr));
				// Sending may have used up the last wave, so the button takes itself off the user
				// layer.
				if(!waveExecutor.hasWave()){
					ctx.getLayerManager().getUserLayer().remove(NextWaveTimer.this);
				}
				return true;
			}
		});
		
		
	}
	
	public void start(){
		extraGoldNumber.setNumber(calculateGoldForNextWave(tickNr));
		nextTick();
	}
	
	private void nextTick(){
		if(waveExecutor.hasWave()){
			Wave wave = waveExecutor.getCurrentWave();
			// The unit icon shows the stopped-state texture of the wave's first unit, so each wave
			// needs at least one unit.
			TextureInfo textureInfo = ctx.getEntityManager().getEntity(wave.getUnits().get(0).getEntityId()).getTextureInfo(UnitStateDefinitions.STOP);
			unitIcon.setTexture(textureInfo);
			// Delay per step in milliseconds, using integer division: a 20-second wave gives 20 *
			// 1000 / 8 = 2500 ms per tick.
			ctx.getTaskExecutor().addTask(this, new Event(Event.TICK), wave.getTime() * 1000 / SENDING_WAVE_STEPS);
		}else{
			ctx.getLayerManager().getUserLayer().remove(NextWaveTimer.this);
		}
		
	}
	
	@Override
	public boolean onEvent(Event event) {
		boolean result = true;
		if(event.getEventType() == Event.TICK){
			tickNr ++;
			// Eighth tick: send the wave automatically and restart the count.
			if(tickNr == SENDING_WAVE_STEPS){
				waveExecutor.sendNextWave();
				tickNr = 0;
			}
			timeIcon.getSpriteModel().setTextureNumber(tickNr);
			extraGoldNumber.setNumber(calculateGoldForNextWave(tickNr));
			// Schedules the next tick, or removes the timer if sending left no wave.
			nextTick();
		}else{
			// Non-tick events such as clicks go to the Button handling.
			result = super.onEvent(event);
		}
		return result;
	}
	
	/**
	 * Bonus gold shrinks linearly as the timer runs: count the wave's enemy units and multiply by
	 * the remaining fraction, truncated. Example: 5 enemies at time 3 gives 5 * (8 - 3) / 8 =
	 * 3.125, so 3; at time 0 the bonus is the full 5.
	 */
	private int calculateGoldForNextWave(int time){
		if(waveExecutor.hasWave()){
			int unitsNumber = 0;
			for(EntityVO entity : waveExecutor.getCurrentWave().getUnits()){
				if(ctx.getEntityManager().getEntity(entity.getEntityId()).getType() == EntityTypeDefinitions.ENEMY_UNIT){
					unitsNumber++;
				}
			}
			return (int) (unitsNumber * (((double)SENDING_WAVE_STEPS - time)/ (double)SENDING_WAVE_STEPS));
		}else{
			return 0;
		}
	}

	@Override
	public void setPosition(V2d position) {
		super.setPosition(position);
		// Places the gold number relative to the button, using only the width for both axes: a
		// width of 96 gives an offset of (-32 + 6, 32 - 6) = (-26, 26).
		extraGoldNumber.setPosition(V2d.add(position, new V2d(- getSpriteModel().getRequestedSize().getX()/3 + 6, getSpriteModel().getRequestedSize().getX()/3-6)));
	}
	
	/**
	 * Resizes the button and both icons to the same size; the gold number keeps its own size.
	 */
	public void setSize(V2d size){
		getSpriteModel().setRequestedSize(size);
		timeIcon.getSpriteModel().setRequestedSize(size);
		unitIcon.getSpriteModel().setRequestedSize(size);
	}
	
}
