/*
 * Checks that a chosen language is saved under "language" and applied to screens created
 * afterwards. The first test follows the chooser's restart into a new main menu. The second
 * changes the setting directly between two menu launches.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageChooserActivityTest {

	@Test
	public void choosingPolishSavesItAndRestartsTheAppInPolish() {
		LanguageChooserActivity chooser = Robolectric.buildActivity(LanguageChooserActivity.class).setup().get();
		ViewGroup buttons = chooser.findViewById(R.id.language_buttons_placeholder);
		// Only English and Polish are offered, in that order.
		assertEquals(2, buttons.getChildCount());
		assertEquals("English", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("Polski", ((TextView) buttons.getChildAt(1)).getText().toString());

		// Clicking Polski is expected to write "pl" and restart at the main menu with
		// FLAG_ACTIVITY_CLEAR_TOP, so screens above it are dropped.
		buttons.getChildAt(1).performClick();
		assertEquals("pl", new FilesManagerImpl(chooser).readSetting("language", null));
		Intent restart = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The menu built from the restart intent shows the Polish label, so the saved language
		// takes effect when an activity is created.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, restart).setup().get();
		assertEquals("Nowa gra", ((TextView) menu.findViewById(R.id.button_new)).getText().toString());
	}

	@Test
	public void theSavedLanguageAppliesWhenTheAppStartsAgain() {
		// Robolectric gives each test fresh app storage, so the first test's "pl" does not carry
		// over and the default English shows.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("New game", ((TextView) menu.findViewById(R.id.button_new)).getText().toString());
		new FilesManagerImpl(menu).saveSetting("language", "pl");
		// A second, freshly created menu reads the setting written after the first one was built.
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("Nowa gra", ((TextView) menu.findViewById(R.id.button_new)).getText().toString());
	}
}
