/*
 * CLICK plays the asset gamesounds/click.mp3, which its constructor argument names.
 */
package com.solsadex.game.effects;

/**
 * Sounds the engine itself plays.
 */
public enum StandardSoundDefinitions implements Sound {
	CLICK("click");

	private String name;

	StandardSoundDefinitions(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
