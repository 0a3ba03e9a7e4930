package com.solsadex.android.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * Helper class for UI stuff
 * 
 */
public class UIHelper {

	/**
	 * Sets fitting formatting for button - the same for every button
	 * 
	 * @param button
	 *            to set formatting for
	 * @param typeface
	 */
	public static void applyFontFormatting(Button button, Typeface typeface) {
		// set shadow
		button.setShadowLayer(2, 1, 1, Color.parseColor("#101010"));

		// darkgray color
		button.setTextColor(Color.parseColor("#404040"));

		// custom font
		button.setTypeface(typeface);
	}
}
