/*
 * Abstracts showing timed notifications and dialogs, and reading dialog text.
 */
package com.solsadex.game.effects;

public interface NotificationsManager {

    public void showNotification(String text, int duration);

    public boolean showDialog(String text);

    public String getDialogText();

}
