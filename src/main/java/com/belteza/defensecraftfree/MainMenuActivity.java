/*
 * Shows the main menu: it applies the saved language, sets the default font on four buttons and
 * wires them to their screens. New game opens a level-selection screen chosen by the platform API
 * level, and Load marks a saved game to be resumed before opening the game. Credits and Settings
 * open their activities directly. After setup, a promo dialog is shown and kept in `splashDialog`;
 * it closes through its skip button or when `onDestroy` dismisses it.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;
import com.solsadex.game.GS;

import java.util.Locale;

public class MainMenuActivity extends Activity {

	/**
	 * Kept so `onDestroy` can dismiss the promo dialog; `showSplash` assigns it during `onCreate`.
	 */
	private Dialog splashDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.initialize(savedInstanceState, R.layout.main);

		Typeface font = FontChooser.getDefaultFont(this);

		Button buttonNew = (Button) this.findViewById(R.id.button_new);
		buttonNew.setTypeface(font);

		Button buttonLoad = (Button) this.findViewById(R.id.button_load);
		buttonLoad.setTypeface(font);

		Button buttonCredits = (Button) this.findViewById(R.id.button_credits);
		buttonCredits.setTypeface(font);

		Button buttonSettings = (Button) this.findViewById(R.id.button_settings);
		buttonSettings.setTypeface(font);

		// true leads to level selection, false to resuming the saved game.
		this.createNewGameButtonListener(buttonNew, true);
		this.createNewGameButtonListener(buttonLoad, false);
		this.createInfoButtonListener(buttonCredits, CreditsActivity.class);
		this.createInfoButtonListener(buttonSettings, SettingsActivity.class);
		
		showSplash(font);
	}

	@Override
	protected void onDestroy() {
		// The promo dialog goes with the activity; a recreated one shows its own.
		splashDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Vibrates on click, ignoring any vibrator failure, then opens the given activity with no
	 * extras.
	 */
	private void createInfoButtonListener(Button button, final Class infoActivityClass) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Vibrator vibrator = (Vibrator) MainMenuActivity.this
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(GS.CLICK_VIBRATE);
				} catch (Exception e) {
				}

				MainMenuActivity.this.startActivity(new Intent(
						MainMenuActivity.this, infoActivityClass));
			}
		});
	}

	private void createNewGameButtonListener(Button button, final boolean newGameFlag) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Vibrator vibrator = (Vibrator) MainMenuActivity.this
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(GS.CLICK_VIBRATE);
				} catch (Exception e) {
				}

				
				if (newGameFlag) {
					// `Build.VERSION.SDK` is the API level as a string; only level "3" gets
					// `IntroductionActivity`, every other level gets
					// `BillingIntroductionActivity`.
					if (Build.VERSION.SDK.equals("3")) {
						MainMenuActivity.this.startActivity(new Intent(
								MainMenuActivity.this,
								IntroductionActivity.class));
					} else {
						MainMenuActivity.this.startActivity(new Intent(
								MainMenuActivity.this,
								BillingIntroductionActivity.class));
					}
				} else {
					// No level is written here, unlike a level click, so the game is left to load
					// whatever was saved.
					FilesManagerImpl fileManager = new FilesManagerImpl(MainMenuActivity.this.getBaseContext());				
					fileManager.saveSetting("new_game", "false"); //load old game
					fileManager.saveSetting("auto_save", "false");
					fileManager.release();
					MainMenuActivity.this.startActivity(new Intent(
							MainMenuActivity.this,
							TowerGameActivity.class));
				}
			}
		});
	}
	
	/**
	 * Applies a saved language code before `super.onCreate` and `setContentView`, so the menu's
	 * layout is inflated in that locale; an empty setting keeps the device locale.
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

	/**
	 * Promo dialog with download links. It stays open until the skip button is pressed or the
	 * activity is destroyed.
	 */
	private void showSplash(Typeface font) {
		// Stored in the field before anything else, so `onDestroy` can reach it.
		final Dialog dialog = new Dialog(this); 
		splashDialog = dialog;
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.promo_screen);
		
		Button skipButton = (Button) dialog.findViewById(R.id.ad_skip_button);
		skipButton.setTypeface(font);
		
		ImageButton downloadMedievalEmpiresButton = (ImageButton) dialog.findViewById(R.id.promo_medieval_empires);
		downloadMedievalEmpiresButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Each promo button opens its link string through whatever app handles
				// `ACTION_VIEW`.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.medieval_empires_link)));
		        startActivity(i);
			} 
		});
		
		ImageButton downloadForgottenTalesButton = (ImageButton) dialog.findViewById(R.id.promo_forgotten_tales);
		downloadForgottenTalesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.forgotten_tales_link)));
		        startActivity(i);
			} 
		});
		
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only the dialog; the menu underneath stays active.
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
		// The thread only sleeps 4000 ms and then exits; the dialog closes through the skip button
		// or `onDestroy`, not through this thread.
		final Thread splashThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {}
			}
		});
		
		splashThread.start();
	}
}
