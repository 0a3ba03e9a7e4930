/*
 * Level entry returned by getLevels: its name, whether it appears in the available map list, and
 * whether progress lets it open; equality and hash use the name only.
 */
package com.solsadex.game;

public class LevelVO {

	private String name;
	private boolean available;
	private boolean accessible;

	public LevelVO(String name, boolean available, boolean accesible) {
		this.name = name;
		this.available = available;
		accessible = accesible;
	}

	public String getName() {
		return name;
	}

	public boolean isAccessible() {
		return accessible;
	}

	public boolean isAvailable() {
		return available;
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		LevelVO otherLevel = (LevelVO) other;
		return name.equals(otherLevel.name);
	}
}
