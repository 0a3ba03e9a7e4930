/*
 * Lists each supported language as a button, built from the `supported_languages` string array. A
 * click switches the resources' locale, saves the language code, and relaunches the app's launcher
 * activity with `CLEAR_TOP`. Each activity's `initialize` reads the saved code on creation, so the
 * whole app comes back up in that language.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;
import com.solsadex.android.util.UIHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageChooserActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, R.layout.language_chooser);

		Typeface font = FontChooser.getDefaultFont(this);

		LinearLayout languageButtonsPlaceholder = (LinearLayout) this
				.findViewById(R.id.language_buttons_placeholder);
		final Map<String, String> supportedLanguages = new HashMap<String, String>();
		final String[] languagesResources = this.getResources()
				.getStringArray(R.array.supported_languages);

		for (int i = 0; i < languagesResources.length; i++) {
			// Each entry is split on ";": index 0 is the locale code and index 1 the button text.
			// An entry without ";" makes `mapping[1]` throw.
			final String[] mapping = languagesResources[i].split(";");
			supportedLanguages.put(mapping[1], mapping[0]);

			Button button = new Button(this);
			button.setText(mapping[1]);
			button.setBackgroundResource(R.drawable.button);
			UIHelper.applyFontFormatting(button, font);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Changes the locale of the current process resources at once, so the
					// relaunched screens load strings in that language.
					Locale locale = new Locale(mapping[0]);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
											.getDisplayMetrics());

					// `CLEAR_TOP` finishes any activities above the launcher activity in the task,
					// so screens already built in the old language are rebuilt.
					Intent intent = getBaseContext()
							.getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					FilesManagerImpl filesManager = new FilesManagerImpl(
							getBaseContext());
					// Saved before `startActivity`, so later `initialize` calls find the new code.
					filesManager.saveSetting("language", mapping[0]);

					startActivity(intent);
				}

			});

			languageButtonsPlaceholder.addView(button);
		}
	}

	/**
	 * Applies the saved language before `super.onCreate` and `setContentView`, keeping this screen
	 * in the chosen locale when recreated.
	 */
	private void initialize(Bundle savedInstanceState, int layoutId) {
		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		String language = fileManager.readSetting("language", "");

		if (!"".equals(language)) {
			Locale locale = new Locale(language);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		super.onCreate(savedInstanceState);
		setContentView(layoutId);
	}
}
