package com.belteza.defensecraftfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Robolectric shadows BackupDataOutput and BackupDataInput, but runs none of FileBackupHelper's
 * native file copying: this follows settings.dat as far as the helper the agent registers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenseCraftBackupAgentTest {

	@Test
	public void settingsFileGoesToAndComesBackFromItsHelperUnderItsKey() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Saving a setting creates settings.dat, so the backup pass has a real file to hand to its
		// helper.
		new FilesManagerImpl(app).saveSetting("sound", "false");
		File settings = new File(app.getFilesDir(), "settings.dat");
		DefenseCraftBackupAgent agent = Robolectric.buildBackupAgent(DefenseCraftBackupAgent.class).create().get();
		ParcelFileDescriptor newState = ParcelFileDescriptor.open(new File(app.getCacheDir(), "state"),
				ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);

		// A null old state means a first backup with nothing to compare against. The dispatcher's
		// log shows the helper keyed 'user_preferences' was reached.
		agent.onBackup(null, BackupDataOutputFactory.newInstance(), newState);
		assertTrue(ShadowLog.getLogsForTag("BackupHelperDispatcher").toString().contains("handling new helper 'user_preferences'"));

		// The helper makes the file's directory before writing a restored file of its own.
		assertTrue(settings.delete() && settings.getParentFile().delete());
		// A restore entity key is the helper key, a colon and the file name. The dispatcher routes
		// by that prefix and logs "Couldn't find helper" when none matches.
		agent.onRestore(BackupDataInputBuilder.newBuilder()
				.addEntity(BackupDataEntity.create("user_preferences:settings.dat", "sound=false\n")).build(), 1, newState);
		assertTrue(settings.getParentFile().isDirectory());
		assertFalse(ShadowLog.getLogsForTag("BackupHelperDispatcher").toString().contains("Couldn't find helper"));
	}
}
