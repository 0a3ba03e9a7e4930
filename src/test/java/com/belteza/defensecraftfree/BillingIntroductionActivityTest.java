/*
 * Robolectric tests of the map picker: which map buttons appear and are enabled, what settings a
 * chosen map writes through GameDriver, and which activity follows. They also cover how the
 * difficulty spinner looks and saves, and how buying the map pack and an unreachable market
 * behave. BillingService's paid and reachable flags are static switches that each test sets and
 * that are reset afterwards. Work the picker posts to the main looper runs only when a test idles
 * that looper, so results are read after idle or idleFor.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsadex.android.engine.GameDriver;
import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.inappbilling.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingIntroductionActivityTest {

	/**
	 * The flags are static and outlive a test, so every test must start unpaid and with the market
	 * reachable.
	 */
	@After
	public void resetBilling() {
		BillingService.setPurchasesPaid(false);
		BillingService.setMarketReachable(true);
	}

	/** Texts of the buttons in the map list, in their order. */
	private static List<String> buttons(BillingIntroductionActivity picker) {
		// The helper assumes each child of buttons_placeholder is a text view, one per map or buy
		// button.
		ViewGroup list = picker.findViewById(R.id.buttons_placeholder);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static Button button(BillingIntroductionActivity picker, String text) {
		ViewGroup list = picker.findViewById(R.id.buttons_placeholder);
		// A missing text gives index -1, so getChildAt returns null and the caller's click fails
		// with NullPointerException.
		return (Button) list.getChildAt(buttons(picker).indexOf(text));
	}

	@Test
	public void newGameListsFreeMapsAndAChosenMapStartsTheHowToBeforeTheGame() {
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", "Buy more maps"), buttons(picker));

		ViewGroup info = picker.findViewById(R.id.info_placeholder2);
		// The last child of info_placeholder2 is the button that opens the Facebook page as an
		// ACTION_VIEW intent.
		info.getChildAt(info.getChildCount() - 1).performClick();
		Intent facebook = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(picker.getString(R.string.facebook_url), facebook.getDataString());

		button(picker, "Map 1").performClick();
		// Nothing is started right after the click; the started activity and the ads and map
		// settings appear only after the looper is advanced 300 ms.
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertEquals("true", GameDriver.setting("new_game"));
		assertEquals("false", GameDriver.setting("auto_save"));
		assertEquals("1", GameDriver.setting("level"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("1", GameDriver.setting("SHOW_ADS"));
		// The ids are compared as sets because the test does not fix the order of the
		// colon-separated list.
		assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3")),
				new HashSet<String>(Arrays.asList(GameDriver.setting("AVAILABLE_MAPS").split(":"))));
		IntentForResult howTo = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(HowToActivity.class.getName(), howTo.intent.getComponent().getClassName());
	}

	@Test
	public void withoutTheHowToAChosenMapStartsTheGame() {
		GameDriver.settings("howto", "false");
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		button(picker, "Map 1").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(TowerGameActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mapsAreOpenUpToOnePastThePassedLevelAndResumeRefreshesThem() {
		// With passedLevel 1, maps up to 2 (one past it) are open and Map 3 stays disabled.
		GameDriver.settings("passedLevel", "1");
		ActivityController<BillingIntroductionActivity> controller = Robolectric.buildActivity(BillingIntroductionActivity.class).setup();
		BillingIntroductionActivity picker = controller.get();
		assertTrue(button(picker, "Map 1").isEnabled());
		assertTrue(button(picker, "Map 2").isEnabled());
		assertFalse(button(picker, "Map 3").isEnabled());

		GameDriver.settings("passedLevel", "2");
		// Cycling the same activity back to resume must reread passedLevel, because button() looks
		// the views up again on the same picker.
		controller.pause().stop().restart().start().resume();
		assertTrue(button(picker, "Map 3").isEnabled());
	}

	@Test
	public void difficultySpinnerShowsTheLabelsInTheGameFontAndSavesThePosition() {
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		Spinner difficulty = picker.findViewById(R.id.difficulty);
		// The introduction text's typeface serves as the game font; it must be a loaded font, not
		// Typeface.DEFAULT.
		Typeface font = ((TextView) picker.findViewById(R.id.introduction)).getTypeface();
		assertNotNull(font);
		assertNotSame(Typeface.DEFAULT, font);
		String[] labels = picker.getResources().getStringArray(R.array.difficulty_labels);
		assertEquals(5, difficulty.getCount());
		for (int i = 0; i < labels.length; i++) {
			TextView item = (TextView) difficulty.getAdapter().getView(i, null, difficulty);
			assertEquals(labels[i], item.getText().toString());
			// The check is identity, not equality: each item view must carry the same Typeface
			// instance as the introduction text.
			assertSame(font, item.getTypeface());
		}
		assertEquals(1, difficulty.getSelectedItemPosition());

		difficulty.setSelection(3);
		// Idling delivers the spinner's selection change before the saved setting is read; a new
		// activity then restores position 3 from it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", GameDriver.setting("difficulty"));
		picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		assertEquals(3, ((Spinner) picker.findViewById(R.id.difficulty)).getSelectedItemPosition());
	}

	@Test
	public void buyingTheMapPackUnlocksItsMapsOnlyWhenPaidAndTurnsAdsOff() {
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		button(picker, "Buy more maps").performClick();
		// Without payment the purchase flow leaves the list unchanged.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", "Buy more maps"), buttons(picker));

		BillingService.setPurchasesPaid(true);
		button(picker, "Buy more maps").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once paid, Map 4 takes the buy button's place, and a game started from Map 1 turns ads
		// off and lists maps 1 to 20.
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", "Map 4"), buttons(picker));
		button(picker, "Map 1").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("0", GameDriver.setting("SHOW_ADS"));
		assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
				"11", "12", "13", "14", "15", "16", "17", "18", "19", "20")),
				new HashSet<String>(Arrays.asList(GameDriver.setting("AVAILABLE_MAPS").split(":"))));

		// A new picker still lists Map 4 after the service stops reporting payment, so ownership
		// is kept beyond the service's answer.
		BillingService.setPurchasesPaid(false);
		picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", "Map 4"), buttons(picker));
	}

	@Test
	public void unreachableMarketShowsTheErrorDialogThatOpensTheMarket() {
		BillingService.setMarketReachable(false);
		BillingIntroductionActivity picker = Robolectric.buildActivity(BillingIntroductionActivity.class).setup().get();
		button(picker, "Buy more maps").performClick();
		// The market check fails at click time, because the error dialog is already showing
		// without idling.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(picker.getString(R.string.market_error_title), shadowOf(error).getTitle().toString());
		error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search", market.getDataString());
	}
}
