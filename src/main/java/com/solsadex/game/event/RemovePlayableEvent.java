package com.solsadex.game.event;

import com.solsadex.game.model.Playable;

/**
 * Asks for a playable to be taken off the layer it is shown on.
 */
public class RemovePlayableEvent extends Event {

	private Playable playable;

	public RemovePlayableEvent(Playable playable) {
		// Always tagged REMOVE_PLAYABLE; the playable is kept as given.
		super(Event.REMOVE_PLAYABLE);
		this.playable = playable;
	}

	public Playable getPlayable() {
		return playable;
	}
}
