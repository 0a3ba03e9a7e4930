/*
 * Shows short text notifications and level objective dialogs for the game. At construction it
 * reads all notification string resources into a map by reflection. showNotification and
 * showDialog may be called from any thread and post their UI work to a Handler bound to the thread
 * that built the manager. release sets a flag that the posted work checks, so work still queued
 * afterwards shows nothing.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.util.L;

import java.lang.reflect.Field;
import java.util.HashMap;

public class NotificationsManagerImpl implements NotificationsManager  {

	private Activity activity;
	private String dialogText;
	private HashMap<String, String> texts = new HashMap<String, String>();
	private final Toast toast;
	private Handler handler;
	private boolean released = false;
	
	public NotificationsManagerImpl(Context context, Activity activity) {
		this.activity = activity;
		this.handler = new Handler();
		// A single toast is reused; its text and duration are replaced before each show.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT); //todo create new toast every time (optimize for GC)
		Field fields[] = R.string.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				if (fields[i].getName().startsWith(EngineStatics.NOTIFICATION_PREFIX)) {
					// getInt(null) reads the static resource id, whose text is fetched once and
					// stored under the name with the prefix removed.
					texts.put(fields[i].getName().replaceFirst(EngineStatics.NOTIFICATION_PREFIX, ""), activity.getString(fields[i].getInt(null)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void showNotification(final String messageName, final int duration) {
		//may be called outside the main thread, so show it with handler
    	handler.post(new Runnable () {
			@Override
			public void run() {
	    		try {
	    			synchronized (this) {
		    			if (!released) {
		    				//show notification text
		    				toast.setDuration(duration);
		    				// A name with no loaded text is shown as given.
		    				toast.setText(texts.containsKey(messageName) ? texts.get(messageName) : messageName);
		    				toast.show();
		    			}
					}
				} catch (Exception e) {
					L.error(this, "Error showing notification.", e);
				}
			}
		});
    }

	public boolean hasObjectives(String levelName) {
		boolean result = false;
		Field fields[] = R.string.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().startsWith(EngineStatics.LEVEL_NAME_PREFIX + levelName + EngineStatics.LEVEL_NAME_SUFFIX)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public boolean showDialog(String dialogText) {
		boolean result = false;
		// The text is kept so getDialogText can return it later.
		this.dialogText = dialogText; // for passing string to the dialog
		//return true if current level has objectives
		if (hasObjectives(dialogText)) {
			result = true;
			handler.post(new Runnable () {
				@Override
				public void run() {
					try {
						// Removing dialog 0 first makes the Activity build it again, so it is not
						// reused with the previous level's text.
						activity.removeDialog(0); // remove prev dialog
					} catch (Exception e) {
		    			L.error(this, "ShowDialog error:", e);
		    		}
	    			synchronized (this) {
		    			if (!released) {
			        		activity.showDialog(0);
		    			}
					}
				}
			});
		}
    	return result;
	}
	
	@Override
	public String getDialogText() {
		return dialogText;
	}
	
	public synchronized void release() {
		released = true;
		// cancel hides a toast that is currently on screen.
		toast.cancel();
	}

}
