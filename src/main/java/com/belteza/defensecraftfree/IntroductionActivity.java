/*
 * Builds the level-selection screen: it applies the saved language, adds one button per available
 * level among the free maps, stores the difficulty choice, and starts the game after a fade-in.
 * `onCreate` fills `availableMaps` before `updateAvailableMaps` queries
 * `GameControllerImpl.getLevels`. The `buttons` map filled there lets `onResume` refresh each
 * level's enabled state. A level click writes the chosen level to settings and, after a 300 ms
 * delay, opens either `HowToActivity` for a result or the game directly. `onActivityResult` then
 * starts the game when the how-to screen returns `RESULT_OK`.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;
import com.solsadex.android.util.FontSpinnerAdapter;
import com.solsadex.game.GS;
import com.solsadex.game.GameControllerImpl;
import com.solsadex.game.LevelVO;
import com.solsadex.game.util.L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntroductionActivity extends Activity {
	/**
	 * Level buttons keyed by level name; `addLevelButton` checks it to avoid adding a level twice,
	 * and `onResume` looks buttons up here to refresh them.
	 */
	private final Map<String, Button> buttons = new HashMap<String, Button>();
	private Typeface font;
	private LinearLayout linearLayout;
	private String mapNamePrefix;
	private static final String[] freeMaps = new String[] { "1", "2", "3" };
	private static final HashMap<String, String[]> mapPackMaps = new HashMap<String, String[]>();
	private boolean showAds = true;
	/**
	 * Map names passed to `getLevels` and saved as `AVAILABLE_MAPS`; `onCreate` seeds it with the
	 * free maps before any level query.
	 */
	private HashSet<String> availableMaps = new HashSet<String>();
	/**
	 * Request code passed to `startActivityForResult` for the how-to screen and matched again in
	 * `onActivityResult`.
	 */
	private static final int SHOW_HOWTO_DIALOG_REQUEST = 0;

	static {
		mapPackMaps.put(
				"map_pack_1",
				new String[] { "4", "5", "6", "7", "8", "9", "10", "11", "12",
						"13", "14", "15", "16", "17", "18", "19", "20" });
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: it calls `super.onCreate` and `setContentView`, so every `findViewById`
		// below depends on it, and the saved locale is applied before the layout is inflated.
		initialize(savedInstanceState, R.layout.introduction);

		for (int i = 0; i < freeMaps.length; i++) {
			this.availableMaps.add(freeMaps[i]);
		}

		// Used here only to read the saved difficulty; it is released at the end of `onCreate`.
		FilesManagerImpl fileManager = new FilesManagerImpl(this.getBaseContext());

		this.linearLayout = (LinearLayout) findViewById(R.id.buttons_placeholder);
		this.mapNamePrefix = this.getString(R.string.introduction_map);
		font = FontChooser.getDefaultFont(this);
		applyFont(R.id.introduction, font);

		Spinner difficultySpinner = (Spinner) findViewById(R.id.difficulty);
		difficultySpinner.setBackgroundResource(R.drawable.button);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.difficulty_labels, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		difficultySpinner.setAdapter(new FontSpinnerAdapter(font, adapter));
		difficultySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int pos, long id) {
						FilesManagerImpl fileManager = new FilesManagerImpl(
								getBaseContext());

						// Stores the zero-based position as text, e.g. picking the third entry
						// saves "2", which `onCreate` reads back on the next start.
						fileManager.saveSetting("difficulty", String
								.valueOf(pos));

						fileManager.release();
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}

				});

		// With nothing saved the default "1" selects the second entry; a stored value that is not
		// a number makes `Integer.valueOf` throw.
		int difficulty = Integer.valueOf(fileManager.readSetting("difficulty",
				"1"));
		difficultySpinner.setSelection(difficulty);

		// Runs after `availableMaps` is filled, since `getLevels` only considers the names in that
		// set.
		updateAvailableMaps();
		
		// Added after the level buttons, so the label appears below them in the same container.
		TextView label = new TextView(this);
		label.setText(R.string.in_app_billing_not_supported);
		this.linearLayout.addView(label);
		
		// Image button that opens the `facebook_url` string with `ACTION_VIEW`; it goes into a
		// separate info container rather than the level list.
		ImageButton gotoFacebookLink = new ImageButton(this);
		gotoFacebookLink.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gotoFacebookLink.setPadding(10, 10, 10, 10);
		gotoFacebookLink.setBackgroundResource(R.drawable.go_to_facebook);
		gotoFacebookLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.facebook_url)));
				startActivity(i);
			}
		});

		LinearLayout infoPlaceholder = (LinearLayout) findViewById(R.id.info_placeholder2);
		infoPlaceholder.addView(gotoFacebookLink);
		
		fileManager.release();
	}

	/**
	 * Joins in iterator order with the delimiter only between items: {"1","2","3"} with ":" gives
	 * "1:2:3", and an empty collection gives "". A `HashSet` gives no fixed order.
	 */
	private static String join(Collection<String> c, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for(Iterator<String> iter = c.iterator(); iter.hasNext();) {
			buffer.append(iter.next());
			if(iter.hasNext()) {
				buffer.append(delimiter);
			}
		}
		
		return buffer.toString();
	}
	
	private void addLevelButton(final LevelVO level) {
		// A level whose name already has a button is skipped, so repeated calls never add a second
		// button.
		if (!this.buttons.containsKey(level.getName())) {
			Button button = new Button(this);
			button.setText(this.mapNamePrefix + " " + level.getName());
			button.setTypeface(font);
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FilesManagerImpl fileManager = new FilesManagerImpl(
							getBaseContext());

					try {
						Vibrator vibrator = (Vibrator) IntroductionActivity.this
								.getSystemService(Context.VIBRATOR_SERVICE);
						// Any exception from getting or using the vibrator is swallowed, so the
						// click still goes on to start the level.
						vibrator.vibrate(GS.CLICK_VIBRATE);
					} catch (Exception e) {
					}

					// Marks a fresh game at this level with auto-save off; these writes happen
					// before the delayed launch below.
					fileManager.saveSetting("new_game", "true");
					fileManager.saveSetting("auto_save", "false");
					fileManager.saveSetting("level", level.getName());
					Animation animation = AnimationUtils.loadAnimation(
							IntroductionActivity.this, R.anim.fadein);
					animation.reset();
					LinearLayout ll = (LinearLayout) IntroductionActivity.this
							.findViewById(R.id.introduction_layout);
					ll.clearAnimation();
					ll.startAnimation(animation);

					// The message is delivered after 300 ms, giving the fade-in animation time to
					// run before the next screen opens.
					Handler myHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							FilesManagerImpl fileManager = new FilesManagerImpl(
									getBaseContext());
							
							// Written at launch time, so they carry the current `showAds` flag and
							// the colon-joined map set.
							fileManager.saveSetting("SHOW_ADS", showAds ? "1" : "0");
							fileManager.saveSetting("AVAILABLE_MAPS", join(availableMaps, ":"));
	
							// `Boolean.valueOf` is true only for "true" in any case, so the how-to
							// screen keeps appearing until that setting holds something else.
							boolean showHowTo = Boolean
									.valueOf(fileManager.readSetting("howto",
											"true"));
	
							fileManager.release();
	
							if (showHowTo) {
								IntroductionActivity.this
										.startActivityForResult(new Intent(
												IntroductionActivity.this,
												HowToActivity.class), SHOW_HOWTO_DIALOG_REQUEST);
							} else {
								IntroductionActivity.this
										.startActivity(new Intent(
												IntroductionActivity.this,
												TowerGameActivity.class));
							}
						}
					};
					myHandler.sendMessageDelayed(new Message(), 300);

					// The click's own manager is released right after scheduling; the handler
					// opens a separate one when it runs.
					fileManager.release();
				}

			});
			// Levels that are available but not accessible are still listed, only disabled.
			button.setClickable(level.isAccessible());
			button.setEnabled(level.isAccessible());
			button.setBackgroundResource(R.drawable.button);
			buttons.put(level.getName(), button);
			linearLayout.addView(button);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // See which child activity is calling us back.
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // The game starts only when the how-to screen returns `RESULT_OK`; any other result leaves
	    // the user on this screen.
	    if (requestCode == SHOW_HOWTO_DIALOG_REQUEST) {
	        if (resultCode == RESULT_OK) {
	        	this.startActivity(new Intent(
						this,
						TowerGameActivity.class));
	   		 }
	   	 }
	}
	
	@Override
	protected void onResume() {
		// The fade-out reverses the fade-in started when a level was launched.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.fadeout);
		animation.reset();
		LinearLayout ll = (LinearLayout) this
				.findViewById(R.id.introduction_layout);
		ll.clearAnimation();
		ll.startAnimation(animation);

		FilesManagerImpl fileManager = new FilesManagerImpl(
				this.getBaseContext());

		L.d(this, buttons.keySet().toString());
		
		// Levels are queried again so that accessibility changes made while away are shown; only
		// available levels are looked up in `buttons`.
		List<LevelVO> levels = GameControllerImpl.getLevels(fileManager, new ArrayList<String>(this.availableMaps));
		for (LevelVO level : levels) {
			if (level.isAvailable()) {
				Button button = buttons.get(level.getName());
				button.setClickable(level.isAccessible());
				button.setEnabled(level.isAccessible());
				button.setBackgroundResource(R.drawable.button);	        
	        }
		}
		fileManager.release();
		super.onResume();
	}

	private void applyFont(int id, Typeface font) {
		TextView t = (TextView) findViewById(id);
		t.setTypeface(font);
	}

	/**
	 * Applies a saved language code to the base context's resources before the layout is inflated;
	 * an empty setting keeps the device locale.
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
	 * Adds a button for each level that `getLevels` reports as available, given the current
	 * `availableMaps`.
	 */
	private void updateAvailableMaps() {
		FilesManagerImpl fileManager = new FilesManagerImpl(
		this.getBaseContext());
		
		List<LevelVO> levels = GameControllerImpl.getLevels(fileManager, new ArrayList<String>(this.availableMaps));
		for (LevelVO level : levels) {
			if (level.isAvailable()) {
				this.addLevelButton(level);        
	        }
		}
		
		fileManager.release();
	}

}
