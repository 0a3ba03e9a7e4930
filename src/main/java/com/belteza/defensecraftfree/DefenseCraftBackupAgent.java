/*
 * Backs up and restores the app's settings.dat file through the Android backup service. onCreate
 * registers a FileBackupHelper for the file under the key user_preferences. onBackup and onRestore
 * hand the work to BackupAgentHelper while synchronized on FilesManagerImpl.lock, so they never
 * overlap with other code holding that same lock.
 */
package com.belteza.defensecraftfree;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.solsadex.android.engine.io.FilesManagerImpl;

import java.io.IOException;

public class DefenseCraftBackupAgent extends BackupAgentHelper {

	@Override
    public void onCreate() {
        // FileBackupHelper resolves this name inside the app's files directory.
        FileBackupHelper settings = new FileBackupHelper(this, "settings.dat");
        addHelper("user_preferences", settings);     
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // Hold the lock while the FileBackupHelper performs backup
        synchronized (FilesManagerImpl.lock) {
            super.onBackup(oldState, data, newState);
        }
    }  
    
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        // Hold the lock while the FileBackupHelper restores the file
        synchronized (FilesManagerImpl.lock) {
            super.onRestore(data, appVersionCode, newState);
        }
    }

}
