/*
 * Contract for a sub-type that can list all sub-types of its kind.
 */
package com.solsadex.game.model;

public interface EntitySubType {
    public EntitySubType[] getAllSubTypes();
}
