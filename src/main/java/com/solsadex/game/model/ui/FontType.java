/*
 * Digit fonts for Number, each pairing a texture pack, a category offset added to each digit's
 * texture index, and the distance between neighbouring digit positions.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.Category;
import com.solsadex.game.view.texture.GamePack;
import com.solsadex.game.view.texture.Pack;

public enum FontType
{

	/**
	 * SMALL digits sit 17 apart and BIG ones 40, so a three-digit BIG number spans 80 from its
	 * first digit to its last.
	 */
	SMALL(GamePack.NUMBERS_SMALL, Category.NUMBER_SMALL1, 17), BIG(GamePack.NUMBERS_BIG, Category.NUMBER_BIG1, 40);

	private Pack pack;
	private int category;
	private int spacing;
	
	private FontType(Pack pack, int category, int spacing)
	{
		this.pack = pack;
		this.category = category;
		this.spacing = spacing;
	}
	
	public Pack getPack() 
	{
		return pack;
	}

	public int getCategory() 
	{
		return category;
	}

	public int getSpacing() 
	{
		return spacing;
	}
	
}
