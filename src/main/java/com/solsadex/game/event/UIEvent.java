/*
 * Carries a user input event's screen position, the screen shift offset at the time it occurred
 * and an optional movement vector. The single-argument constructor leaves all three null.
 */
package com.solsadex.game.event;

import com.solsadex.game.util.V2d;

public class UIEvent extends Event {

    private V2d position;
    private V2d screenShiftOffset;		// tells what was amount of screen shifting when this event occured
    private V2d move;

    public UIEvent(int eventType) {
        super(eventType);
    }

    public UIEvent(int eventType, V2d position, V2d screenShiftOffset) {
        this(eventType);
        this.position = position;
        this.screenShiftOffset = screenShiftOffset;
    }

    public UIEvent(int eventType, V2d position, V2d move, V2d screenShiftOffset) {
        this(eventType, position, screenShiftOffset);
        this.move = move;
    }

    public V2d getPosition() {
        return position;
    }

    public V2d getShiftedPosition() {
        // Combines the raw position with the shift recorded when the event occurred, using
        // V2d.add.
        return V2d.add(position, screenShiftOffset);
    }

    public void setMove(V2d move) {
        this.move = move;
    }

    public V2d getMove() {
        return move;
    }

    public V2d getScreenShiftOffset() {
        return screenShiftOffset;
    }
}
