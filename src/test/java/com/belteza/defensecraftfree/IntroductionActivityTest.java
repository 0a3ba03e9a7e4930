/*
 * Checks the free level picker and the level list it is built from. The list comes from
 * GameControllerImpl.getLevels reading a directory listing through the files manager.
 */
package com.belteza.defensecraftfree;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GameControllerImpl;
import com.solsadex.game.LevelVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// The three free maps come first, followed by the billing-not-supported message as the
		// last child.
		assertEquals(Arrays.asList("Map 1", "Map 2", "Map 3", picker.getString(R.string.in_app_billing_not_supported)), texts);
	}

	@Test
	public void levelListSkipsMapFilesWithoutANumber() {
		// Overriding dirList gives getLevels a fixed listing, so the result does not depend on the
		// asset files.
		FilesManagerImpl files = new FilesManagerImpl(RuntimeEnvironment.getApplication()) {
			@Override
			public String[] dirList(String path) {
				return new String[] {"2.tileset", "notes", "1.tileset", "readme.txt", "1.level"};
			}
		};
		List<LevelVO> levels = GameControllerImpl.getLevels(files, null);
		// Names with no leading number ("notes", "readme.txt") give no level. The two files of map
		// 1 give a single level. The list comes out as 1 then 2 even though the listing has
		// "2.tileset" first.
		assertEquals(Arrays.asList(new LevelVO("1", true, true), new LevelVO("2", true, false)), levels);
		// Map 2's accessibility is asserted on its own as well as through the list equality.
		assertEquals(false, levels.get(1).isAccessible());
	}
}
