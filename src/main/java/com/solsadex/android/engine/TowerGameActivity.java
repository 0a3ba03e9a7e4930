/*
 * Hosts the tower game in an Android activity. onCreate applies a saved language before the base
 * onCreate runs; onResume reads saved settings, builds a fresh Engine and GameController and
 * starts a level; onPause releases both and nulls them, so key, dialog and low-memory callbacks do
 * nothing while paused. The objectives dialog is built from string resources whose names share a
 * prefix taken from the notifications manager, mixing text with asset images. Closing any dialog,
 * by button or by cancel, queues a DialogClosedEvent on the engine's executable.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;
import com.solsadex.game.GameController;
import com.solsadex.game.LevelParameters;
import com.solsadex.game.event.Event;
import com.solsadex.game.task.Executable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TowerGameActivity extends Activity {

	/**
	 * Non-null only between a successful onResume and the next onPause; every callback checks it
	 * for null before touching the engine or the controller.
	 */
	private Engine engine;
	private GameController gameController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initialize sets the locale before it calls super.onCreate, so resources resolve in the
		// chosen language from the start.
		initialize(savedInstanceState);
		FilesManagerImpl filesManager = new FilesManagerImpl(getBaseContext());
		// Parsed from a string resource; a non-numeric value throws NumberFormatException here.
		EngineStatics.MAX_LOADED_RESOURCES = Integer
				.valueOf(getString(R.string.max_loaded_resources));
		filesManager.release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The screen is kept on only while the activity is in the foreground.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		FilesManagerImpl filesManager = new FilesManagerImpl(getBaseContext());

		// An unset new_game counts as a new game. autoSaving is true only for a continued game
		// whose auto_save is not "false". Example: new_game "false" and auto_save unset give
		// autoSaving true, so the level comes from autosave_level, defaulting to "1".
		boolean newGame = Boolean.valueOf(filesManager.readSetting("new_game",
				"true"));
		boolean autoSaving = !newGame
				&& Boolean.valueOf(filesManager.readSetting("auto_save",
						"true"));
		String level = filesManager.readSetting(autoSaving ? "autosave_level"
				: "level", "1");
		boolean showAdvertisments = filesManager.readSetting("SHOW_ADS", "1")
				.equals("1");
		// Maps are stored colon-separated. An unset value splits into one empty string, not an
		// empty list, which is why the check below also tests get(0).
		List<String> availableMaps = Arrays.asList(filesManager.readSetting(
				"AVAILABLE_MAPS", "").split(":"));
		int mapDifficulty = Integer.valueOf(filesManager.readSetting(
				"difficulty", EngineStatics.DEFAULT_DIFFICULTY));
		filesManager.release();

		// With no maps the activity finishes and engine stays null, so onPause has nothing to
		// release.
		if (availableMaps.isEmpty() || availableMaps.get(0).equals("")) {
			Toast.makeText(this, "Click new game first!", Toast.LENGTH_LONG)
					.show();
			finish();
		} else {
			this.engine = new Engine(this, showAdvertisments);
			try {
				this.gameController = GameController.createInstance(engine,
						availableMaps);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.gameController.start(newGame, autoSaving, level,
					new LevelParameters(mapDifficulty));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The engine is paused first, and the controller is released before the engine it was
		// created with. Both are then nulled so a later resume builds new ones.
		if(engine != null) {
			engine.onPause();
			gameController.release();
			engine.release();
			gameController = null;
			engine = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The engine gets the first chance to consume the key; anything it declines goes to the
		// default Activity handling.
		if (engine != null && engine.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The id is ignored, and the dialog is rebuilt from the current notification text each time.
	 * It calls show itself before returning.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (this.engine != null) {
			dialog = new Dialog(this.engine.getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.level_objectives);
			String dialogOjectivesName = this.engine.getNotificationsManager()
					.getDialogText();
			LinearLayout buttonLayout = (LinearLayout) dialog
					.findViewById(R.id.buttons_placeholder);
			buttonLayout.setGravity(Gravity.LEFT);
			TextView textView = null;
			boolean lastSectionImage = false;
			Typeface typeface = FontChooser.getDefaultFont(this);
			boolean objectivesFound = false;
			// Through reflection, every R.string field named "level_<dialog name>_..." becomes one
			// section, in the order getFields returns them.
			Field[] fields = R.string.class.getFields();
			for (int i = 0; i < fields.length; i++) {
				if (!fields[i].getName().startsWith(
						"level_" + dialogOjectivesName + "_")) {
					continue;
				}
				objectivesFound = true;
				try {
					String text = getString(fields[i].getInt(null));
					// Only the first MARKET_LINK placeholder in each section is replaced by the
					// market link string.
					text = text.replaceFirst("MARKET_LINK", getString(R.string.market_link));
					// Sections ending in .jpg or .png are asset paths for images; the rest is
					// text. Consecutive text sections join in one TextView, and an image starts a
					// new one. Example: "A", "B", "pic.png", "C" gives TextView "AB", the image,
					// then TextView "C".
					if (!text.endsWith(".jpg") && !text.endsWith(".png")) {
						if (textView == null || lastSectionImage) {
							textView = new TextView(dialog.getContext());
							textView.setAutoLinkMask(Linkify.WEB_URLS);
							textView.setTypeface(typeface);
							textView.setGravity(Gravity.LEFT);
							buttonLayout.addView(textView);
							lastSectionImage = false;
							textView.setText(text);
						} else {
							textView.setText(textView.getText() + text);
						}
					} else {
						// An image asset that cannot be opened is skipped, and the outer catch
						// skips any other failing section, so the dialog still shows the rest.
						try {
							BufferedInputStream nameStream = new BufferedInputStream(
									getAssets().open(text));
							Bitmap image = BitmapFactory
									.decodeStream(nameStream);
							nameStream.close();
							LinearLayout layout = new LinearLayout(dialog
									.getContext());
							ImageView imageView = new ImageView(dialog
									.getContext());
							imageView.setImageBitmap(image);
							layout.setGravity(Gravity.LEFT);
							layout.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
							layout.setPadding(10, 10, 10, 10);
							layout.addView(imageView);
							buttonLayout.addView(layout);
							lastSectionImage = true;
						} catch (IOException e) {
						}
					}
				} catch (Exception ex) {

				}
			}

			// With no matching strings, the dialog built here is dropped unshown and the generic
			// start dialog is used instead.
			if (!objectivesFound) {
				return createEmptyStartDialog();
			}

			// Cancel and OK both queue DialogClosedEvent with zero delay so the game can continue.
			// The engine check covers a dialog closed after onPause.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (engine != null) {
						Executable executable = engine.getExecutable();
						if (executable != null) {
							executable.addTask(engine.getPlayable(),
									Event.DialogClosedEvent, 0L);
						}
					}
					dialog.dismiss();
				}
			});
			Button okButton = (Button) dialog.findViewById(R.id.ButtonOk);
			okButton.setTypeface(typeface);
			okButton.setBackgroundResource(R.drawable.button);
			// A final alias lets the anonymous listener dismiss this dialog.
			final Dialog dismissDialog = dialog;
			okButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (engine != null) {
						Executable executable = engine.getExecutable();
						if (executable != null) {
							executable.addTask(engine.getPlayable(),
									Event.DialogClosedEvent, 0L);
						}
					}
					dismissDialog.dismiss();
				}
			});
			dialog.show();
		} else {
			dialog = createEmptyStartDialog();
		}

		return dialog;
	}

	/**
	 * Shows the fixed start layout, with the same close behaviour as the objectives dialog, and
	 * returns the dialog already shown.
	 */
	private Dialog createEmptyStartDialog() {
		Typeface typeface = FontChooser.getDefaultFont(this);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.empty_start_dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (engine != null) {
					Executable executable = engine.getExecutable();
					if (executable != null) {
						executable.addTask(engine.getPlayable(),
								Event.DialogClosedEvent, 0L);
					}
				}
				dialog.dismiss();
			}
		});
		Button okButton = (Button) dialog
				.findViewById(R.id.emptystartdialog_button_ok);
		okButton.setTypeface(typeface);
		okButton.setBackgroundResource(R.drawable.button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (engine != null) {
					Executable executable = engine.getExecutable();
					if (executable != null) {
						executable.addTask(engine.getPlayable(),
								Event.DialogClosedEvent, 0L);
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	private void initialize(Bundle savedInstanceState) {
		FilesManagerImpl filesManager = new FilesManagerImpl(getBaseContext());
		String language = filesManager.readSetting("language", "");
		// An empty setting keeps the device locale.
		if (!"".equals(language)) {
			Locale locale = new Locale(language);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLowMemory() {
		// Low-memory notices reach the engine only while it exists.
		if (engine != null) {
			engine.onLowMemory();
		}
	}

}
