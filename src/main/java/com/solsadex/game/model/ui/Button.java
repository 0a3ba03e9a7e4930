/*
 * A clickable sprite. onEvent hit-tests single clicks against the sprite and passes a hit to
 * click. click asks the listener and, if the listener accepts, plays the click sound and
 * vibration. Child playables can be attached without duplicates and cleared together.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.effects.StandardSoundDefinitions;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

public class Button extends Playable
{
	
	/**
	 * Decides whether a click counts. click reads it without a null check, so it must be set
	 * before any click arrives.
	 */
	private OnClickListener onClickListener;
	
	public Button(GameContext ctx, TextureInfo textureInfo, V2d position,
			boolean shiftable) {
		super(ctx);
		this.spriteModel = new SpriteModel(textureInfo, position, false);
		this.spriteModel.setShiftable(shiftable);
	}
	
	/**
	 * Handles only SINGLE_CLICK events, and tests a shiftable button against the shifted position, a
	 * fixed one against the raw position.
	 */
	public boolean onEvent(Event event)
	{
		if(event.getEventType() == Event.SINGLE_CLICK)
			if((!spriteModel.isShiftable() && Calculator.contains(getSpriteModel(), ((UIEvent) event).getPosition())) || 
					(spriteModel.isShiftable() && Calculator.contains(getSpriteModel(), ((UIEvent) event).getShiftedPosition())))
				return click();
		return false;
	}
	
	public void setOnClickListener(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
	
	public void setPosition(V2d position)
	{
		this.spriteModel.setPosition(position);
	}
	public void setTextureInfo(TextureInfo textureInfo)
	{
		this.spriteModel.setTextureInfo(textureInfo);
	}
	
	public void add(Playable playable)
	{
		// Skips a playable that is already present, so adding it twice still leaves one entry.
		if(this.playables.contains(playable))
			return;
		this.playables.add(playable);
	}
	public void remove(Playable playable)
	{
		this.playables.remove(playable);
	}
	
	public boolean click()
	{
		// The listener's answer becomes the click's result, and sound and vibration play only when
		// it returns true.
		if(this.onClickListener.onClick())
		{
			ctx.getEffectsManager().playSound(StandardSoundDefinitions.CLICK);
			ctx.getEffectsManager().vibrate(GS.CLICK_VIBRATE);
			return true;
		} 
		return false;
	}

	public void removeAllPlayables() {
		this.playables.clear();
	}
}
