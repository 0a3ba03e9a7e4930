/*
 * A single glyph sprite whose texture index is prefix plus textureNumber, so prefix 20 with digit
 * 3 selects texture 23 of the pack.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Digit extends Playable
{

	public Digit(GameContext ctx, V2d position, int textureNumber, Pack pack, int prefix) 
	{
		super(ctx);
		this.spriteModel = new SpriteModel(new TextureInfo(pack, textureNumber + prefix, 0), position);
	}

}
