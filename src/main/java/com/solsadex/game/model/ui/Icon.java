/*
 * A plain sprite that can carry child playables and be moved or retextured. Its constructors
 * chain, each adding one setting on top of the last: the base one builds the sprite, the next
 * overrides shiftable, and the last sets a requested size.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

public class Icon extends Playable
{
	
	public Icon(GameContext ctx, TextureInfo textureInfo, V2d pos)  {
		super(ctx);
		this.spriteModel = new SpriteModel(textureInfo, pos, true);
	}
	
	public Icon(GameContext ctx, TextureInfo textureInfo, V2d pos, boolean shiftable)
	{
		this(ctx, textureInfo, pos);
		this.spriteModel.setShiftable(shiftable);
	}
	
	public Icon(GameContext ctx, TextureInfo textureInfo, V2d pos, V2d size, boolean shiftable)
	{
		this(ctx, textureInfo, pos, shiftable);
		this.spriteModel.setRequestedSize(size);
	}

	public void add(Playable icon) 
	{
		// Unlike Button.add there is no duplicate check, so adding the same playable twice lists
		// it twice.
		this.playables.add(icon);
	}

	public void remove(Playable icon) 
	{
		this.playables.remove(icon);
	}
	
	public void setPosition(V2d position) 
	{
		this.spriteModel.setPosition(position);
	}
	
	public void setTexture(TextureInfo textureInfo)
	{
		this.spriteModel.setTextureInfo(textureInfo);
	}

}
