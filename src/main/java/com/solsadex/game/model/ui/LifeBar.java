/*
 * Shows health as one of the textures 0 to MAX_LEVEL of the LIFE pack, chosen from the ratio of
 * current to maximum life.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.GamePack;
import com.solsadex.game.view.texture.TextureInfo;

public class LifeBar extends Playable
{
	
	public final static int MAX_LEVEL = 7;
	
	private int maxLife;
	
	public LifeBar(GameContext ctx, int maxLife) {
		super(ctx);
		this.maxLife = maxLife;
		this.spriteModel = new SpriteModel(new TextureInfo(GamePack.LIFE, 0), V2d.V0, true);
		setLife(maxLife);
	}
	
	public void setLife(int currentLife)
	{
		// Integer division runs before Math.round, so the level is floored: 5 of 12 life gives
		// 35/12 = 2. Zero or negative life keeps the previous texture. setMaxLife does not redraw,
		// so a new maximum shows only after the next setLife call.
		if(currentLife > 0)
			this.spriteModel.setTextureNumber(Math.round(currentLife * MAX_LEVEL / this.maxLife));
	}
	
	public void setMaxLife(int maxLife)
	{
		this.maxLife = maxLife;
	}
	
	public void setPosition(V2d position)
	{
		this.spriteModel.setPosition(position);
	}

}
