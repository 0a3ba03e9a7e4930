package com.solsadex.game.event;

import com.solsadex.game.map2d.impl.Path;

/**
 * Answer to a path request; a null path means none was found.
 */
public class FoundPathEvent extends Event {

	private Path path;

	public FoundPathEvent(Path path) {
		// Always tagged FOUND_PATH; the path itself may be null.
		super(Event.FOUND_PATH);
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
