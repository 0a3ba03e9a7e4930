package com.solsadex.game;

import com.solsadex.game.model.TiledBackground;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Game controller. Handles all data needed to start game view.
 * 
 */
public abstract class GameController {

    /**
     * @param gameListener
     * @param availableLevels - a list of names of available levels
     * @return factory
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws NoSuchMethodException
     */
    @SuppressWarnings("cast")
    public static GameController createInstance(GameListener gameListener,
            List<String> availableLevels) throws IllegalArgumentException,
            SecurityException, InstantiationException, IllegalAccessException,
            InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
        // Builds GameControllerImpl through its (GameListener, List<String>) constructor.
        return (GameController) Class.forName("com.solsadex.game.GameControllerImpl")
                .getConstructor(GameListener.class, List.class).newInstance(gameListener, availableLevels);
    }

    /**
     * Initializes game.
     * 
     * @param background background to display
     * @param gameLevel level to start
     * @param levelParameters - level parameters to set if no restore of game
     */
    public abstract void start(TiledBackground background, GameLevel gameLevel,
            LevelParameters levelParameters);

    /**
     * Initializes game.
     * 
     * @param newGame true to start the level fresh, false to restore the saved game
     * @param autoSave true if the level name came from the auto-save setting
     * @param levelName level to load
     * @param levelParams game level parameters
     */
    public abstract void start(boolean newGame, boolean autoSave, String levelName,
            LevelParameters levelParams);

    /**
     * Loads level with name.
     * 
     * @param name level name. If null, data are loaded from properties map
     * @param levelParams if name is null and this is null, data are loaded from properties
     * @return true if game should continue
     */
    public abstract boolean loadLevel(String name, LevelParameters levelParams);

    /**
     * Handles finished level. If there was different already saved data then it is updated with new one.
     */
    public abstract void levelFinished();

    /**
     * Loads next level according to current state of game.
     */
    public abstract void loadNextLevel();

    /**
     * Releases game controller data.
     */
    public abstract void release();

    /**
     * Returns current level name
     */
    public abstract String getCurrentLevelName();

    /**
     * Reloads current level.
     */
    public abstract void reloadCurrentLevel();
}
