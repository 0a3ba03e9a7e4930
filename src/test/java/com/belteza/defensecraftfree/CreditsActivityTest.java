/*
 * Robolectric test of the credits screen: its three texts match their string resources, the third
 * carries web links as URL spans, and the Facebook button starts an ACTION_VIEW of facebook_url.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

	@Test
	public void creditsShowTheirTextsWithWebLinksAndTheFacebookButtonOpensItsPage() {
		CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
		assertEquals(credits.getString(R.string.credits_developed_by),
				((TextView) credits.findViewById(R.id.credits_introduction1)).getText().toString());
		assertEquals(credits.getString(R.string.credits_autors),
				((TextView) credits.findViewById(R.id.credits_introduction2)).getText().toString());
		CharSequence text = ((TextView) credits.findViewById(R.id.credits_introduction3)).getText();
		assertEquals(credits.getString(R.string.credits_open_source_media), text.toString());
		// toString() drops styling, so the link is checked on the Spanned itself; the first
		// URLSpan must point to the Wikipedia home page.
		URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
		assertEquals("https://www.wikipedia.org/", links[0].getURL());

		// The result of the click is read from the shadow's record of started activities.
		credits.findViewById(R.id.gotoFacebookLink).performClick();
		Intent facebook = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(credits.getString(R.string.facebook_url), facebook.getDataString());
	}
}
