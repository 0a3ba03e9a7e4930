/*
 * Contract for an entity category: movable or not, enemy or not.
 */
package com.solsadex.game.model;

public interface EntityType {
    public boolean isMovable();
    public boolean isEnemy();
}
