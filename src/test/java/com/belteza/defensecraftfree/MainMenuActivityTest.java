package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void startShowsMenuAndPromo() {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("New game", ((Button) activity.findViewById(R.id.button_new)).getText().toString());
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo.isShowing());
	}
}
