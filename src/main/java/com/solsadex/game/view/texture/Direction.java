package com.solsadex.game.view.texture;

import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

/**
 * Enum contains id and direction convertion utilites
 */
public enum Direction {
	
	/**
	 * Declaration order must match the ids, because getDirection indexes values() by the rounded
	 * angle divided by 45.
	 */
	S(0), SW(1), W(2), NW(3), N(4), NE(5), E(6), SE(7);
	
	private int directionId;
	
	private Direction(int directionId){
		this.directionId = directionId;
	}
	/**
	 * make an id of a direction
	 * @return an id of a direction
	 */
	public int getDirectionId(){
		return directionId;
	}
	
	/**
	 * utility method, calculate direction
	 * @param position position from where we move
	 * @param nextStep position to where we moving
	 * @return direction from position to nextStep
	 */
	public static Direction getDirection(V2d position, V2d nextStep){
		// Rounds to the nearest 45-degree sector, e.g. 100 degrees gives 2.22, which rounds to 2
		// (W).
		int angel = (int)Math.round( Calculator.calcAngel(position, nextStep) / 45.0);
		// a full turn (360 degrees) wraps back to S
		return directions[angel == 8? 0 : angel];
	}

	/**
	 * Built once from values(), so the index of each constant equals its directionId.
	 */
	private static Direction[] directions = values();

}
