/*
 * A non-shiftable text sprite. Each setText builds a new TextInfo that keeps the old font size and
 * font, and also the old colour unless one is given.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextInfo;

public class TextLabel extends Playable
{

	public TextLabel(GameContext ctx, TextInfo textInfo, V2d pos) 
	{
		super(ctx);
		this.spriteModel = new SpriteModel(textInfo, pos);
		this.spriteModel.setShiftable(false);
	}
	
	public void setText(String text)
	{
		TextInfo t = this.spriteModel.getTextInfo();
		this.spriteModel.setTextInfo(new TextInfo(text, t.getFontSize(), t.getColor(), t.getFont()));
	}
	
	public void setText(String text, int color)
	{
		TextInfo t = this.spriteModel.getTextInfo();
		this.spriteModel.setTextInfo(new TextInfo(text, t.getFontSize(), color, t.getFont()));
	}
}
