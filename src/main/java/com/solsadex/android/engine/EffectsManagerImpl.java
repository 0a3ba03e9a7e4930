/*
 * Plays game audio and vibration on Android. One looping soundtrack player is prepared from assets
 * at construction, and one MediaPlayer per Sound is created on its first play and cached for
 * reuse. Three flags, restored from saved settings, gate vibration, sound effects and music. The
 * play methods, vibrate and release are synchronized on the instance, and release stops and frees
 * every player and drops the context.
 */
package com.solsadex.android.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.util.L;

import java.io.IOException;
import java.util.HashMap;

public class EffectsManagerImpl implements EffectsManager  {

	private boolean sounds = true;
	private boolean vibrate = true;
	private boolean music = true;
	
	private Context context;
	private MediaPlayer player;
	private Vibrator vibrator;
	private final HashMap<Sound, MediaPlayer> soundPoolMap = new HashMap<Sound, MediaPlayer>();
	
	public EffectsManagerImpl(Context context) {
		this.context = context;
		//prepare vibrator
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        
        //prepare soundtrack
        try {
        	// Any failure here is printed and swallowed, so the manager still builds without
        	// music; if the asset cannot be opened, player stays null, which playMusic checks.
        	AssetFileDescriptor afd = context.getAssets().openFd(EngineStatics.SOUNDTRACK);
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// setDataSource has already taken the descriptor with its offset and length, so it is
			// closed before the blocking prepare.
			afd.close();
			player.prepare();
			player.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized void vibrate(int time) {
        if (vibrate) {
        	vibrator.vibrate(time);
        }
	}
	
	//settings
	
	public void setSounds(boolean sounds) {
        this.sounds = sounds;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }
    
    /**
     * Sound players are stopped and released whether or not the soundtrack player exists, and the
     * map is cleared. Calling again is harmless because player is nulled.
     */
    public synchronized void release() {
    	if (player != null) {
    		player.stop();
	    	player.release();
	    	player = null;
    	}
    	//stop and release currently played sounds
    	for (MediaPlayer play : soundPoolMap.values()) {
    		play.stop();
    		play.release();
    	}
    	
    	vibrator = null;
    	soundPoolMap.clear();
    	context = null;
    }
	
    //sounds
	@Override
	public synchronized void playSound(Sound sound) {
		if (sounds) {
			try {
				// The first request for a Sound builds its player at half volume on both channels,
				// e.g. name "click" loads gamesounds/click.mp3; later requests reuse the cached
				// player.
				if (!soundPoolMap.containsKey(sound)) {
		            String path = EngineStatics.SOUNDS_DIR + sound.getName() + EngineStatics.SOUND_TYPE;
		            AssetFileDescriptor afd = context.getAssets().openFd(path);
				    MediaPlayer player = new MediaPlayer(); 
			        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), 
			        		afd.getLength()); 
			        afd.close();
			        player.setVolume(0.5f, 0.5f);
			        player.prepare();
			        soundPoolMap.put(sound, player);
		        }
				// Calling start on a player that has completed plays it again from the beginning,
				// so one player per Sound serves repeated plays.
				soundPoolMap.get(sound).start();
			} catch (IOException e) {
				// Only IOException is caught; the failed Sound is not cached, so the next request
				// tries to load it again.
				L.error(this, "Exception while loading sound " + sound.getName(), e);
			}
		}
	}
	
	@Override
	public synchronized void playMusic() {
		if (music && player != null) {
			player.start();
		}
	}
}
