/*
 * Accepts scores from Engine and discards them; both constructor and sendScore do nothing.
 */
package com.solsadex.android.engine;

import android.content.Context;

//blank implementation
public class HighScores {

    public HighScores(Context context) {

    }

    public void sendScore(int score, int mode, String level) {

    }
}
