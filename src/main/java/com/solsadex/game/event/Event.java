/*
 * Represents an event as an integer type code, with the constants below naming the codes for
 * input, ticks and lifecycle. Subclasses add payloads. The type is final and set only in the
 * constructor, so an instance holds no mutable state.
 */
package com.solsadex.game.event;

public class Event {

    public static final int SINGLE_CLICK = 0;
    public static final int DOUBLE_CLICK = 1;
    public static final int LONG_CLICK = 2;
    public static final int MOVE = 3;
    public static final int MOVE_FINISHED = 4;
    public static final int KEY_BACK = 5;
    public static final int SCREEN_RESIZED = 7;
    public static final int LONG_CLICK_MOVE = 8;
    public static final int LONG_CLICK_MOVE_FINISHED = 9;
    public static final int DIALOG_CLOSED = 10;
    public static final int MOVE_MODIFIER_FINISHED = 11;
    public static final int KEY_MENU = 12;
    public static final int TICK = 13;
    public static final int REMOVE_PLAYABLE = 14;
    public static final int FOUND_PATH = 15;
    public static final int START = 16;

    private final int eventType;

    /**
     * Shared instances for payload-free events; any sender can reuse them because an Event cannot
     * change after construction.
     */
    public static final Event MoveModifierFinishedEvent = new Event(Event.MOVE_MODIFIER_FINISHED);
    public static final Event DialogClosedEvent = new Event(Event.DIALOG_CLOSED);

    public static final Event TickEvent = new Event(Event.TICK);

    public static final Event startEvent = new Event(Event.START);

    public Event(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

}
