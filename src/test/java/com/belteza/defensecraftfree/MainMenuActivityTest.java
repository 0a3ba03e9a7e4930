/*
 * Checks the main menu. The first test opens it through the manifest's launcher intent, checks the
 * four button labels, and then works the promo dialog that appears on start. The second test
 * checks which screen each button opens, and that Load game rewrites the "new_game" and
 * "auto_save" settings before resuming.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void launcherShowsMenuAndPromoWhoseImagesOpenTheirLinks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Going through the launch intent checks that the manifest's launcher entry is this menu,
		// rather than building MainMenuActivity by name.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity menu = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The manifest's application class is expected to be installed for the launched activity.
		assertTrue(menu.getApplication() instanceof DefenseCraftApplication);
		assertEquals("New game", ((TextView) menu.findViewById(R.id.button_new)).getText().toString());
		assertEquals("Load game", ((TextView) menu.findViewById(R.id.button_load)).getText().toString());
		assertEquals("Credits", ((TextView) menu.findViewById(R.id.button_credits)).getText().toString());
		assertEquals("Settings", ((TextView) menu.findViewById(R.id.button_settings)).getText().toString());

		// The promo is expected to be the most recent dialog shown once the menu is set up.
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo.isShowing());
		// Each promo image starts an ACTION_VIEW intent whose data is the link string resource of
		// that image.
		promo.findViewById(R.id.promo_medieval_empires).performClick();
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(menu.getString(R.string.medieval_empires_link), view.getDataString());
		promo.findViewById(R.id.promo_forgotten_tales).performClick();
		view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(menu.getString(R.string.forgotten_tales_link), view.getDataString());

		// The skip button is expected to dismiss the promo.
		promo.findViewById(R.id.ad_skip_button).performClick();
		assertFalse(promo.isShowing());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndLoadGameResumesTheSavedGame() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ShadowActivity screen = shadowOf(menu);
		FilesManagerImpl before = new FilesManagerImpl(menu);
		// Both flags are preset to "true" so the assertions after Load game can see them switched
		// to "false".
		before.saveSetting("new_game", "true");
		before.saveSetting("auto_save", "true");

		menu.findViewById(R.id.button_new).performClick();
		// Each getNextStartedActivity call removes the intent it returns, so every assertion sees
		// the intent from the click just before it.
		assertEquals(BillingIntroductionActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.button_load).performClick();
		// Load game starts the game activity directly, without the level picker.
		assertEquals(TowerGameActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		FilesManagerImpl settings = new FilesManagerImpl(menu);
		// After Load game, the test expects both "new_game" and "auto_save" read back as "false".
		assertEquals("false", settings.readSetting("new_game", null));
		assertEquals("false", settings.readSetting("auto_save", null));
		menu.findViewById(R.id.button_credits).performClick();
		assertEquals(CreditsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.button_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
	}
}
