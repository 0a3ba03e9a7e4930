package com.solsadex.game.model.ui;

/**
 * Called when a button is clicked.
 */
public interface OnClickListener {
	/**
	 * @return true when the click was handled
	 */
	boolean onClick();
}
