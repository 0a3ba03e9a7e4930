package com.solsadex.android.util;

import android.app.Activity;
import android.graphics.Typeface;

import com.solsadex.game.GS;

/**
 * Helper method to return proper font for caller.
 * 
 */
public class FontChooser {

	/**
	 * Returns fitting font for activity
	 * 
	 * @param activity
	 */
	public static Typeface getDefaultFont(Activity activity) {
		// Polish locales use the system default font; all others load GS.FONT_PATH from assets on
		// every call.
		return activity.getBaseContext().getResources().getConfiguration().locale
				.getLanguage().equals("pl") ? Typeface.DEFAULT : Typeface
				.createFromAsset(activity.getAssets(), GS.FONT_PATH);
	}

}
