/*
 * Shows "wave/total" with the same digit-row layout as Number, the slash taking one character
 * position. The rebuilding setters are overridden so that position and font changes redraw both
 * counts. getNumber throws because the display is not a single integer.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.util.NumberConverter;
import com.solsadex.game.util.V2d;

public class WaveNumber extends Number
{

	private int waveNumber = 0, allWavesNumber = 0;
	
	public WaveNumber(GameContext ctx, V2d position, int waveNumber,
			int allWavesNumber, FontType fontType, boolean center, boolean shiftable)
	{
		// Uses the protected constructor so that Number never builds a plain single-number row
		// first.
		super(ctx, position, fontType, center, shiftable);
		setWaves(waveNumber, allWavesNumber);
	}

	public void setWaves(int waveNumber, int allWavesNumber) {
		this.waveNumber = waveNumber;
		this.allWavesNumber = allWavesNumber;
		this.playables.clear();
		// Example: wave 3 of 10 gives "3/10", four characters. With BIG font and centering, the
		// first glyph moves left by 40*3/2 = 60.
		String stringNumber = String.valueOf(waveNumber) + "/" + String.valueOf(allWavesNumber);
		int d = NumberConverter.convertToInteger(stringNumber.charAt(0));
		V2d pos = new V2d(this.position);
		if (this.center) {
			pos.sub(new V2d(this.fontType.getSpacing()
					* (stringNumber.length() - 1) / 2, 0));
		}
		Digit digit = new Digit(this.ctx, pos, d, this.fontType.getPack(),
				this.fontType.getCategory());
		this.playables.add(digit);
		digit.getSpriteModel().setShiftable(shiftable);
		for (int i = 1; i < stringNumber.length(); i++) {
			d = NumberConverter.convertToInteger(stringNumber.charAt(i));
			digit = new Digit(this.ctx,
					new V2d(pos.getX() + this.fontType.getSpacing() * i,
							pos.getY()), d, this.fontType.getPack(),
					this.fontType.getCategory());
			this.playables.add(digit);
			digit.getSpriteModel().setShiftable(shiftable);
		}
	}
	
	public void setWaveNumber(int waveNumber) {
		// Keeps the stored total and changes only the current wave.
		setWaves(waveNumber, this.allWavesNumber);
	}
	
	public int getNumber()
	{
		// The value is two counts, so callers must read them through setWaves' inputs, not as a
		// Number.
		throw new UnsupportedOperationException();
	}
	
	public void setPosition(V2d position)
	{
		this.position = position;
		setWaves(this.waveNumber, this.allWavesNumber);
	}
	
	public void setFontType(FontType fontType) 
	{
		this.fontType = fontType;
		setWaves(this.waveNumber, this.allWavesNumber);
	}

}
