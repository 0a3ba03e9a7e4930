/*
 * Checks that the settings screen reflects saved values, saves each checkbox change at once, and
 * opens the language chooser.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;

import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void checkboxesShowAndSaveTheSettingsAndLanguageOpensTheChooser() {
		Context app = RuntimeEnvironment.getApplication();
		// Only "sound" is preset. The other three are unset and are expected to show checked,
		// which makes checked the default.
		new FilesManagerImpl(app).saveSetting("sound", "false");
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox sound = screen.findViewById(R.id.checkBoxSounds);
		CheckBox vibrate = screen.findViewById(R.id.checkBoxVibrate);
		CheckBox music = screen.findViewById(R.id.checkBoxMusic);
		CheckBox howTo = screen.findViewById(R.id.checkBoxHowTo);
		assertFalse(sound.isChecked());
		assertTrue(vibrate.isChecked());
		assertTrue(music.isChecked());
		assertTrue(howTo.isChecked());

		// Each click flips its box, so every setting is expected to be saved as the opposite of
		// what was shown.
		sound.performClick();
		vibrate.performClick();
		music.performClick();
		howTo.performClick();
		// A new files manager reads the values back, so the saved state is checked rather than
		// in-memory state.
		FilesManagerImpl saved = new FilesManagerImpl(app);
		assertEquals("true", saved.readSetting("sound", null));
		assertEquals("false", saved.readSetting("vibrate", null));
		assertEquals("false", saved.readSetting("music", null));
		assertEquals("false", saved.readSetting("howto", null));

		// The language row opens the chooser rather than changing anything itself.
		screen.findViewById(R.id.language).performClick();
		assertEquals(LanguageChooserActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
