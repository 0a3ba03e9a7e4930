/*
 * Shows a medal icon on an entity for a limited time. SHOW_MEDAL adds the icon and asks the task
 * executor to send REMOVE_MEDAL to the entity after GS.MEDAL_SHOT_TIME; REMOVE_MEDAL takes the
 * icon away, so a later SHOW_MEDAL creates a fresh one.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EventHandler;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

public class Medal implements EventHandler {
	private GameContext ctx;
	private Entity entity;
	private Icon medalIcon;
	private MedalMode mode;

	public Medal(GameContext ctx, Entity entity, MedalMode mode) {
		this.ctx = ctx;
		this.entity = entity;
		this.mode = mode;
	}

	@Override
	public boolean onEvent(Event event) {
		boolean handled = true;
		// With life at zero or below, every event is reported unhandled and any shown icon stays.
		if (entity.getLife() > 0) {
			if (event.getEventType() == GameEvent.REMOVE_MEDAL) {
				entity.getContainedPlayables().remove(medalIcon);
				medalIcon = null;
			} else
				if (event.getEventType() == GameEvent.SHOW_MEDAL) {
					// A SHOW_MEDAL while an icon is shown is still handled but schedules no second
					// removal.
					if (medalIcon == null) {
						if (mode == MedalMode.BIG) {
							medalIcon = new Icon(ctx, new TextureInfo(SpecificPack.UI_ICONS, Category.MEDAL), V2d.V0, true);
						} else {
							// The small medal sits offset at (-14, 24) and is drawn at 16 by 16.
							medalIcon = new Icon(ctx, new TextureInfo(SpecificPack.UI_ICONS, Category.MEDAL), new V2d(-14, 24), true);
							medalIcon.getSpriteModel().setRequestedSize(new V2d(16, 16));
						}
						entity.addPlayable(medalIcon);

						ctx.getTaskExecutor().addTask(entity, new Event(GameEvent.REMOVE_MEDAL), GS.MEDAL_SHOT_TIME);
					}
				} else {
					handled = false;
				}
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void showControls(Icon contolsPanel) {
	}

	@Override
	public void doNext() {
	}

	public static enum MedalMode {
		BIG,
		SMALL
	}
}
