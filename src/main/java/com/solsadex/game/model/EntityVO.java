/*
 * Plain value holder pairing an entity id with a position; the position reference is stored and
 * returned as given.
 */
package com.solsadex.game.model;

import com.solsadex.game.util.V2d;

public class EntityVO {
    private int entityId;
    private V2d position;

    public EntityVO(int entityId, V2d position) {
        super();
        this.entityId = entityId;
        this.position = position;
    }

    public void setPosition(V2d position) {
        this.position = position;
    }

    public V2d getPosition() {
        return position;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getEntityId() {
        return entityId;
    }
}
