package com.solsadex.game;

/**
 * Analytics interface
 * 
 */
public interface Analytics {

    /**
     * Tracks game end.
     * 
     * @param victory true if the game was won
     * @param currentLevelName the name of current level name
     */
    public void trackGameEnd(boolean victory, String currentLevelName);

    /**
     * Tracks difficulty.
     * 
     * @param difficulty current difficulty
     * @param currentLevelName the name of current level name
     */
    public void trackDifficulty(int difficulty, String currentLevelName);

    /**
     * Tracks level time.
     * 
     * @param time time in seconds
     * @param currentLevelName the name of current level name
     */
    public void trackLevelTime(long time, String currentLevelName);

    /**
     * Tracks general error.
     * 
     * @param category category of error
     * @param description error description (ie. resource name)
     */
    public void trackError(String category, String description);
}
