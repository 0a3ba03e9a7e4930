/*
 * Abstracts platform storage: named settings read with a default, directory listing, streams for
 * writable files and for bundled assets, and file removal.
 */
package com.solsadex.game.util;

import java.io.InputStream;
import java.io.OutputStream;

public interface FilesManager {
	public void saveSetting(String name, String value);
	
	public String readSetting(String name, String defaultValue);
	
	public String[] dirList(String path);
	
	public InputStream openInputStream(String file);

	public InputStream openAssetsInputStream(String file);
	
	public OutputStream openOutputStream(String file);
	
	public void removeFile(String name);

}
