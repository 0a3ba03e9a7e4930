package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

	@Test
	public void pickerWithoutBillingListsFreeMapsAndSaysBillingIsNotSupported() {
		IntroductionActivity picker = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		ViewGroup list = picker.findViewById(R.id.buttons_placeholder);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", picker.getString(R.string.in_app_billing_not_supported)), texts);
	}
}
