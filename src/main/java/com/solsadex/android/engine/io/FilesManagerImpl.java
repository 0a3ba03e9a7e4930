/*
 * Wraps an Android Context to list and open packaged assets, open, write and delete the app's
 * private files, and keep string settings in a private "settings.dat" properties file. The
 * settings are read from disk once, on first use, into a cached Properties object under a static
 * lock that all instances share. After that, reads come from the cache, and each save rewrites the
 * whole file from it. I/O failures are logged and turned into an empty array, a null stream or the
 * caller's default value.
 */
package com.solsadex.android.engine.io;

import android.content.Context;

import com.solsadex.game.util.FilesManager;
import com.solsadex.game.util.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class FilesManagerImpl implements FilesManager {

	private Context context;
	/**
	 * Static, so every instance shares it; it guards the lazy creation of the settings cache and
	 * each readSetting lookup.
	 */
	public static Object lock = new Object();
	private Properties settings;

	public FilesManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public String[] dirList(String path) {
		String[] result = null;
		try {
			result = context.getAssets().list(path);
		} catch (IOException e) {
			L.error(this, "Error during dirList " + path, e);
			// On IOException, an empty array is returned in place of null.
			result = new String[0];
		}
		return result;
	}

	
	@Override
	public InputStream openInputStream(String path) {
		InputStream inputStream = null;
		try {
			// Opens the app's private storage, not the assets; a missing file is logged and gives
			// null.
			inputStream = context.openFileInput(path);
		} catch (FileNotFoundException e) {
			L.error(this, "Error during openInputSream " + path, e);
		}
		return inputStream;
	}
	
	/**
	 * Call this only once no more file or settings calls will be made, since every method here
	 * goes through the context.
	 */
	public void release() {
		context = null;
	}

	@Override
	public OutputStream openOutputStream(String path) {
		OutputStream outputStream = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name instead of appending to it.
			outputStream = context.openFileOutput(path, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			L.error(this, "Error during openOutputStream " + path, e);
		}
		return outputStream;
	}

	@Override
	public InputStream openAssetsInputStream(String path) {
		InputStream inputStream = null;
		try {
			// Reads from the packaged, read-only assets; a failure is logged and gives null.
			inputStream = context.getAssets().open(path);
		} catch (IOException e) {
			L.error(this, "Error during openAssetsInputStream " + path, e);
		}
		return inputStream;
	}
	
	@Override
	public void removeFile(String file) {
		context.deleteFile(file);
	}

	@Override
	public void saveSetting(String key, String value) {
		try {
			// The settings are loaded first so that keys saved earlier are kept when the file is
			// rewritten below.
			loadSettings();
			settings.setProperty(key, value);
			DataOutputStream out = new DataOutputStream(context.getApplicationContext().openFileOutput("settings.dat", Context.MODE_PRIVATE));
			// Writes every cached property, so the file always mirrors the whole cache.
			settings.store(out, "");
			out.close();
		} catch (IOException e) {
			L.error(this, "Error during saving setting", e);
		}
	}

	@Override
	public String readSetting(String key, String defaultValue) {
		synchronized (lock) {
			try {
				loadSettings();
				// The default is returned only when the key is absent from the file.
				if (!settings.containsKey(key)) {
					return defaultValue;
				}
				return settings.getProperty(key);
			} catch (IOException e) {
				L.error(this, "Error during loading setting, returning default value.", e);
				return defaultValue;
			}
		}
	}
	
	private void loadSettings() throws IOException {
		synchronized (lock) {
			// After the first load, the cache stays authoritative and later changes to the file
			// are not read again.
			if (settings == null) {
				settings = new Properties();
				try {
					DataInputStream in = new DataInputStream(context.getApplicationContext().openFileInput("settings.dat"));
					settings.load(in);
					in.close();
				} catch (FileNotFoundException e) {
					// nothing saved yet, start with empty settings
				}
			}
		}
	}
}
