/*
 * Drives a sequence of tutorial notifications. start schedules a TUTORIAL event to this object.
 * The first delivery shows the scroll-map hint and reschedules, and later deliveries show the
 * open-build hint. The other hints fire from game callbacks, and each has its own flag so it is
 * shown at most once.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.model.Playable;

public class Tutorial extends Playable {

    private boolean repairTower = false;
    private boolean scrollMap = false;

    private boolean openedBuild = false;
    private boolean buildTower = false;

    private boolean createdMyUnit = false;
    private boolean createdSecondMyUnit = false;

    public Tutorial(GameContext ctx) {
        super(ctx);
    }

    public void createdMyUnit() {
        // Unit hints wait until the first TUTORIAL event has set scrollMap; earlier calls are
        // ignored and use up neither hint. The first call after that shows one hint, the second
        // shows the other, and later calls do nothing.
        if (scrollMap) {
            if (!createdMyUnit) {
                ctx.getNotificationsManager().showNotification("TUTORIAL_CREATED_MY_UNIT", SpecificGS.NOTIFICATION_LONG_TIME);
                createdMyUnit = true;
            } else if (!createdSecondMyUnit) {
                ctx.getNotificationsManager().showNotification("TUTORIAL_CREATED_SECOND_MY_UNIT", SpecificGS.NOTIFICATION_LONG_TIME);
                createdSecondMyUnit = true;
            }
        }
    }

    public void buildTower() {
        if (!buildTower) {
            this.ctx.getNotificationsManager().showNotification("TUTORIAL_UPGRADE_TOWER", SpecificGS.NOTIFICATION_LONG_TIME);
            buildTower = true;
        }
    }

    public void damagedTower() {
        if (!repairTower) {
            this.ctx.getNotificationsManager().showNotification("TUTORIAL_REPAIR_TOWER", SpecificGS.NOTIFICATION_LONG_TIME);
            repairTower = true;
        }
    }

    public void openBuild() {
        if (!openedBuild) {
            ctx.getNotificationsManager().showNotification("TUTORIAL_CHOOSE_TOWER", SpecificGS.NOTIFICATION_LONG_TIME);
            openedBuild = true;
        }
    }

    public void start() {
        // The delay is SpecificGS.TUTORIAL_DELAY, and onEvent handles the event when the task
        // executor delivers it.
        ctx.getTaskExecutor().addTask(this, new Event(GameEvent.TUTORIAL), SpecificGS.TUTORIAL_DELAY);
    }

    @Override
    public boolean onEvent(Event e) {
        boolean consumed = true;
        switch (e.getEventType()) {
            case GameEvent.TUTORIAL:
                if (!scrollMap) {
                    this.ctx.getNotificationsManager().showNotification("TUTORIAL_SCROLL_MAP", SpecificGS.NOTIFICATION_LONG_TIME);
                    scrollMap = true;
                    // Rescheduling makes a second TUTORIAL event arrive, and that one takes the
                    // else branch below.
                    ctx.getTaskExecutor().addTask(this, new Event(GameEvent.TUTORIAL), SpecificGS.TUTORIAL_DELAY);
                } else {
                    ctx.getNotificationsManager().showNotification("TUTORIAL_OPEN_BUILD", SpecificGS.NOTIFICATION_LONG_TIME);
                }
                break;
            default:
                // Any other event type is reported as not consumed.
                consumed = false;
                break;
        }
        return consumed;
    }

}
