/*
 * Defines the four unit states, each with a fixed numeric id from 0 to 3 that getStateId returns.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.model.UnitState;

public enum UnitStateDefinitions implements UnitState {

    STOP(0), WALK(1), ATTACK(2), DEATH(3);
    private int stateId;

    private UnitStateDefinitions(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public int getStateId() {
        return stateId;
    }

}
