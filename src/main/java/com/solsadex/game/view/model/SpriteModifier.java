package com.solsadex.game.view.model;

/**
 * Changes a sprite model over time; update() runs once a frame.
 */
public interface SpriteModifier {
	void update();

	/**
	 * Gives the model that update() changes.
	 */
	void setSpriteModel(SpriteModel spriteModel);
}
