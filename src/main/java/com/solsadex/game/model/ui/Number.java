/*
 * Draws an integer as a row of Digit children, rebuilt from scratch by setNumber whenever the
 * value, position or font changes. Digits are laid out left to right at the font's spacing,
 * starting at position, or moved left by half the row width when centering. The protected
 * constructor leaves the row empty for subclasses that build their own strings.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.NumberConverter;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;

public class Number extends Playable
{
	
	private int number = 0;
	
	/**
	 * Read by setNumber and by WaveNumber's rebuild, so assigning them directly shows nothing
	 * until the next rebuild.
	 */
	protected V2d position;
	protected FontType fontType;
	protected boolean center;
	protected boolean shiftable;
	
	protected Number(GameContext ctx, V2d position, FontType fontType, boolean center, boolean shiftable) {
		super(ctx);
		this.position = position;
		this.fontType = fontType;
		this.center = center;
		this.shiftable = shiftable;
	}
	
	public Number(GameContext ctx, V2d position, int number, FontType fontType, boolean center, boolean shiftable)
	{
		this(ctx, position, fontType, center, shiftable);
		setNumber(number);
	}

	public void setNumber(int number)
	{
		this.number = number;
		// Old digits are dropped before the new row is built, so no digits from a longer previous
		// value linger.
		this.playables.clear();
		String stringNumber = String.valueOf(number);
		int d = NumberConverter.convertToInteger(stringNumber.charAt(0));
		V2d pos = new V2d(this.position);
		// Example: SMALL font with 3 digits gives an offset of 17*2/2 = 17, so the digits land at
		// x-17, x and x+17, centred on position.
		if(this.center)
			pos.sub(new V2d(this.fontType.getSpacing() * (stringNumber.length() - 1)/2,0));
		Digit digit = new Digit(this.ctx, pos, d, this.fontType.getPack(), this.fontType.getCategory());
		this.playables.add(digit);
		// Each digit copies this number's shiftable flag, because the sprites are drawn
		// individually.
		digit.getSpriteModel().setShiftable(shiftable);
		for(int i = 1; i < stringNumber.length(); i++)
		{
			d = NumberConverter.convertToInteger(stringNumber.charAt(i));
			digit = new Digit(this.ctx,
					new V2d(pos.getX() + this.fontType.getSpacing() * i, pos.getY()),
					d, this.fontType.getPack(), this.fontType.getCategory());
			this.playables.add(digit);
			digit.getSpriteModel().setShiftable(shiftable);
		}
	}
	
	public int getNumber()
	{
		return this.number;
	}
	
	public ArrayList<Playable> getContainedPlayables()
	{
		// Returns the live child list rather than a copy. FPS uses its size.
		return this.playables;
	}
	
	public void setPosition(V2d position)
	{
		this.position = position;
		setNumber(this.number);
	}
	
	public V2d getPosition()
	{
		return this.position;
	}

	public void setFontType(FontType fontType) 
	{
		this.fontType = fontType;
		setNumber(this.number);
	}

	public FontType getFontType() 
	{
		return this.fontType;
	}
}
