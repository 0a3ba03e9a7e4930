/*
 * Carries the new screen size, always with the SCREEN_RESIZED type.
 */
package com.solsadex.game.event;

import com.solsadex.game.util.V2d;

public class ScreenResizeEvent extends Event {

    private V2d size;

    public ScreenResizeEvent(V2d size) {
        super(Event.SCREEN_RESIZED);
        this.size = size;
    }

    public V2d getSize() {
        return size;
    }

}
