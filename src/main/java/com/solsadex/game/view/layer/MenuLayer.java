package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;

/**
 * While visible, the menu shows what was added to it and swallows every event, so nothing
 * beneath it reacts.
 */
public class MenuLayer extends Layer {
    private boolean visible = false;
    private SpriteModel spriteModel = null;
    private final ArrayList<Playable> buttons = new ArrayList<Playable>();

    public MenuLayer(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public SpriteModel getSpriteModel() {
        return visible ? spriteModel : null;
    }

    @Override
    public ArrayList<Playable> getContainedPlayables() {
        // When visible it shows the playables added through addPlayable; when hidden the empty
        // buttons list, as buttons is never filled by this class.
        return visible ? super.getContainedPlayables() : buttons;
    }

    @Override
    public boolean onEvent(Event event) {
        if (Event.KEY_MENU == event.getEventType()) {
            // KEY_MENU flips visibility and always counts as handled.
            visible = !visible;
            return true;
        } else if (visible)
            return true;


        return false;
    }

    @Override
    public void release() {
        // Drops the sprite before the base class clears the children.
        spriteModel = null;
        super.release();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
