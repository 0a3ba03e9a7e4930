/*
 * Keeps an integer amount for each resource passed to the constructor, starting at 0. Each change
 * is pushed to the listeners registered for that resource. Resources not passed in have no entry.
 */
package com.solsadex.game.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores game resources. The main of this class is to notify ResourceListeners.
 */
public class GameResources {
    HashMap<GameResource, Integer> resources = new HashMap<GameResource, Integer>();
    HashMap<GameResource, ArrayList<ResourceListener>> listeners = new HashMap<GameResource, ArrayList<ResourceListener>>();

    public GameResources(GameResource[] res) {
        for (GameResource gameResource : res) {
            resources.put(gameResource, 0);
            listeners.put(gameResource, new ArrayList<ResourceListener>());
        }
    }

    public void listenForResource(GameResource resource, ResourceListener resourceListener) {
        listeners.get(resource).add(resourceListener);
    }

    public void dontListenForResource(GameResource resource, ResourceListener resourceListener) {
        listeners.get(resource).remove(resourceListener);
    }

    /**
     * Listeners are notified on every call, even if the value is unchanged.
     */
    public void setResource(GameResource resource, int value) {
        resources.put(resource, value);
        ArrayList<ResourceListener> resourceListeners = listeners.get(resource);
        for (int i = 0; i < resourceListeners.size(); i++) {
            resourceListeners.get(i).onResourceChanged(resource, value);
        }
    }

    /**
     * Adds a delta to the current amount, e.g. 10 plus -3 stores 7 and notifies listeners with 7.
     */
    public void changeResource(GameResource resource, int value) {
        setResource(resource, getResource(resource) + value);
    }

    public int getResource(GameResource resource) {
        return resources.get(resource);
    }

    public void release() {
        resources.clear();
        listeners.clear();
    }
}
