/*
 * Checks the how-to screen that the level picker opens before a game. The picker is built and its
 * first map button is clicked, and the intent it started is replayed into a separately built
 * HowToActivity. The how-to's result is then handed back to the picker by hand with receiveResult,
 * because each activity is built on its own. OK is expected to start the game, and Back is
 * expected to start nothing.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

	/** Chooses Map 1 in the level picker and returns the picker, which has started the how-to for a result. */
	private static BillingIntroductionActivity pickMap1() {
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		((ViewGroup) picker.findViewById(R.id.buttons_placeholder)).getChildAt(0).performClick();
		// Runs the main looper's tasks due within 300 ms, so work the click posted, delayed or
		// not, has happened before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return picker;
	}

	@Test
	public void checkboxSavesTheSettingAndOkStartsTheGame() {
		BillingIntroductionActivity picker = pickMap1();
		// getNextStartedActivity removes the intent from the shadow's queue. The same object is
		// used to build the how-to and as the request that receiveResult matches.
		Intent howToIntent = shadowOf(picker).getNextStartedActivity();
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class, howToIntent).setup().get();
		CheckBox show = howTo.findViewById(R.id.CheckBoxHowTo);
		assertTrue(show.isChecked());
		show.performClick();
		// The setting is expected on disk as soon as the box is unchecked, before OK is pressed.
		assertEquals("false", new FilesManagerImpl(howTo).readSetting("howto", null));

		howTo.findViewById(R.id.ButtonOkHowTo).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(howTo).getResultCode());
		assertTrue(howTo.isFinishing());
		// receiveResult pairs the intent with the picker's startActivityForResult call and invokes
		// its onActivityResult with this code.
		shadowOf(picker).receiveResult(howToIntent, Activity.RESULT_OK, null);
		// A RESULT_OK from the how-to makes the picker go on to the game activity.
		assertEquals(TowerGameActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFromTheHowToStartsNothing() {
		BillingIntroductionActivity picker = pickMap1();
		Intent howToIntent = shadowOf(picker).getNextStartedActivity();
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class, howToIntent).setup().get();
		howTo.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(howTo).getResultCode());
		assertTrue(howTo.isFinishing());
		shadowOf(picker).receiveResult(howToIntent, Activity.RESULT_CANCELED, null);
		// With RESULT_CANCELED, the queue is expected to stay empty.
		assertNull(shadowOf(picker).getNextStartedActivity());
	}
}
