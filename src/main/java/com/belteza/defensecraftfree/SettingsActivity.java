/*
 * Shows a settings screen whose four check boxes store sound, vibrate, music and howto choices as
 * "true" or "false" strings through FilesManagerImpl, plus a button that opens the language
 * chooser. onCreate first applies any saved language through initialize, then attaches the
 * listeners, and only then loads the stored values. The file manager held in the field is used by
 * the listeners and released in onDestroy.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;
import com.solsadex.android.util.UIHelper;

import java.util.Locale;

public class SettingsActivity extends Activity {

	/**
	 * Created in onCreate and released in onDestroy, so listeners must not fire after destruction;
	 * initialize uses its own separate instance.
	 */
	private FilesManagerImpl fileManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, R.layout.settings);

		fileManager = new FilesManagerImpl(this.getBaseContext());
		
		Typeface font = FontChooser.getDefaultFont(this);
		
		//setup checkBoxSounds
		CheckBox checkBoxSounds = (CheckBox)findViewById(R.id.checkBoxSounds);
		checkBoxSounds.setTypeface(font);
		// Listeners are attached before the stored values are loaded, so setChecked below fires
		// them whenever the stored value differs from the layout's default and writes that same
		// value back.
		checkBoxSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean value) {
				fileManager.saveSetting("sound", String.valueOf(value));
			}
		});
		
		//setup checkBoxVibrate
		CheckBox checkBoxVibrate = (CheckBox)findViewById(R.id.checkBoxVibrate);
		checkBoxVibrate.setTypeface(font);
		checkBoxVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean value) {
				fileManager.saveSetting("vibrate", String.valueOf(value));
			}
		});
		
		//setup checkBoxMusic
		CheckBox checkBoxMusic = (CheckBox)findViewById(R.id.checkBoxMusic);
		checkBoxMusic.setTypeface(font);
		checkBoxMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean value) {
				fileManager.saveSetting("music", String.valueOf(value));
			}
		});
		
		//setup checkBoxHowTo
		CheckBox checkBoxHowTo = (CheckBox)findViewById(R.id.checkBoxHowTo);
		checkBoxHowTo.setTypeface(font);
		checkBoxHowTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean value) {
				fileManager.saveSetting("howto", String.valueOf(value));
			}
		});
		
		//update check box values from fileManager
		checkBoxSounds.setChecked(Boolean.valueOf(fileManager.readSetting("sound", "true")));
		// A missing key yields "true"; any stored text other than "true" (ignoring case) becomes
		// false through Boolean.valueOf.
		checkBoxVibrate.setChecked(Boolean.valueOf(fileManager.readSetting("vibrate", "true")));
		checkBoxMusic.setChecked(Boolean.valueOf(fileManager.readSetting("music", "true")));
		checkBoxHowTo.setChecked(Boolean.valueOf(fileManager.readSetting("howto", "true")));

		//set up language button
		Button languageButton = (Button) findViewById(R.id.language);
		UIHelper.applyFontFormatting(languageButton, font);
		languageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, LanguageChooserActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initialize(Bundle savedInstanceState, int layout) {
		//set app language from settings
		FilesManagerImpl fileManager = new FilesManagerImpl(this.getBaseContext());
		// An empty result means no language was chosen, so the device locale is left as is.
		String language = fileManager.readSetting("language", "");
		if(!"".equals(language)) {
			Locale locale = new Locale(language);
			Configuration config = new Configuration();
			config.locale = locale;

			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		// super.onCreate and setContentView run after the configuration update so the layout's
		// strings resolve in the chosen locale.
		super.onCreate(savedInstanceState);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy while the field is still set from onCreate.
		fileManager.release();
		super.onDestroy();
	}

}
