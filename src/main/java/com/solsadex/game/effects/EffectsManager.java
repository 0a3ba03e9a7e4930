/*
 * Abstracts sound, music and vibration output behind three calls.
 */
package com.solsadex.game.effects;

public interface EffectsManager {

    public void playSound(Sound sound);

    public void playMusic();

    public void vibrate(int time);

}
