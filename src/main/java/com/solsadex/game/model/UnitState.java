/*
 * Contract exposing a numeric id for a unit's state.
 */
package com.solsadex.game.model;

public interface UnitState {
    int getStateId();
}
