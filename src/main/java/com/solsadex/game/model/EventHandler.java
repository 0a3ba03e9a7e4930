/*
 * Contract for handlers of events, control display and advancing.
 */
package com.solsadex.game.model;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.ui.Icon;

public interface EventHandler {
    public boolean onEvent(Event e);

    public void showControls(Icon controlPanel);

    public void doNext();
}
