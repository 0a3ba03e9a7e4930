/*
 * Shows the level menu with free and purchased maps, receives in-app billing callbacks and
 * launches a game. onCreate adds a button for each level that reports itself available, then one
 * buy button per map pack when billing is supported. onOwnedItemsChange removes the buy buttons of
 * owned packs, adds their maps and turns ads off. Clicking a level stores game settings and fades
 * the screen; 300 ms later it writes SHOW_ADS and AVAILABLE_MAPS and opens either the how-to
 * screen or the game. The how-to screen's OK result, handled in onActivityResult, then starts the
 * game, and onResume refreshes the enabled state of the level buttons.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.solsadex.android.inappbilling.BillingAdapter;
import com.solsadex.android.util.FontChooser;
import com.solsadex.android.util.FontSpinnerAdapter;
import com.solsadex.game.GS;
import com.solsadex.game.GameControllerImpl;
import com.solsadex.game.LevelVO;
import com.solsadex.game.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingIntroductionActivity extends BillingAdapter {
    /**
     * Request code for the how-to screen; onActivityResult starts the game only for this code
     * together with RESULT_OK.
     */
    private static final int SHOW_HOWTO_DIALOG_REQUEST = 0;

    /**
     * These map names go into availableMaps in onCreate, so they are offered without any purchase.
     */
    private static final String [] freeMaps = {"1", "2", "3"};

    /**
     * Level buttons keyed by level name; addLevelButton checks this map so a level never gets a
     * second button, and onResume looks buttons up here.
     */
    private final Map<String, Button> buttons = new HashMap<String, Button>();

    private Typeface font;
    private String mapNamePrefix;
    /**
     * Maps each product id to the map names it unlocks; owning "map_pack_1" adds the seventeen
     * maps 4 through 20.
     */
    private static final HashMap<String, String[]> mapPackMaps;
    static {
        mapPackMaps = new HashMap<String, String[]>();
        mapPackMaps.put("map_pack_1", new String[] { "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" });
    }

    private LinearLayout linearLayout;
    /**
     * Stays true until onOwnedItemsChange sees at least one owned item; when a level is launched
     * it is written as SHOW_ADS, "1" or "0".
     */
    private boolean showAds = true;
    private boolean billingSupported;
	/**
	 * Buy buttons keyed by product id, so the button of a pack that becomes owned can be found and
	 * removed.
	 */
	private HashMap<String, Button> buyButtons = new HashMap<String, Button>();
	/**
	 * Names of the maps the player may see; as a set, a map added by both the free list and a pack
	 * is kept once.
	 */
	private HashSet<String> availableMaps = new HashSet<String>();
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize applies the stored language, calls the superclass onCreate and sets the
        // content view, so it must come before any findViewById below.
        initialize(savedInstanceState, R.layout.introduction);

        for (int i = 0; i < freeMaps.length; i++) {
            availableMaps.add(freeMaps[i]);
        }
        
        // This manager is kept open through onCreate for reading the difficulty and is released at
        // the end of the method.
        FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
        // Get the Linear Layout used for placing new buttons as they become available
    	linearLayout = (LinearLayout) this.findViewById(R.id.buttons_placeholder);
    	
        // prepare data to build new buttons
        mapNamePrefix = getString(R.string.introduction_map);
        font = FontChooser.getDefaultFont(this);
        applyFont(R.id.introduction, font);

        // Set up difficulty spinner
        Spinner difficultySpinner = (Spinner) this.findViewById(R.id.difficulty);
        difficultySpinner.setBackgroundResource(R.drawable.button);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.difficulty_labels, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The wrapper makes the spinner items use the game font.
        difficultySpinner.setAdapter(new FontSpinnerAdapter(font, adapter));
        difficultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	// Each selection stores the chosen position as a string, using a file manager of
            	// its own that is released right away.
            	FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
                fileManager.saveSetting("difficulty", String.valueOf(pos));
                fileManager.release();
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The stored value is the spinner position saved by the listener above, so it must stay a
        // valid index into difficulty_labels. The default "1" selects the second entry.
        int difficulty = Integer.valueOf(fileManager.readSetting("difficulty", "1"));
        difficultySpinner.setSelection(difficulty);
        
		// Level buttons are added before the buy buttons or the label, so they come first in the
		// placeholder.
		updateAvailableMaps();

        // billingSupported holds whatever onBillingSupported has stored by this point; if it was
        // never called it is false, and the not-supported label is shown instead of buy buttons.
        if(billingSupported) {
        	
        	List<String> mapPackNames = new ArrayList<String>(mapPackMaps.keySet());
        	// Sorting puts the buy buttons in product-id order rather than the unspecified order
        	// of the HashMap keys.
        	Collections.sort(mapPackNames);
        	
    		for(int i=0; i<mapPackNames.size(); i++) {
    			
    			String mapPackName = mapPackNames.get(i);
    			
		    	Button buyButton = new Button(this);
		        buyButton.setText(getResources().getString(R.string.buy_additional_maps));
		        buyButton.setBackgroundResource(R.drawable.button);
		        buyButton.setTypeface(font);
		        buyButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		        // Each listener carries its own pack id, so one button buys one pack.
		        buyButton.setOnClickListener(new BuyMapPackOnClickListener(mapPackName));
				buyButtons.put(mapPackName, buyButton);
		        linearLayout.addView(buyButton);
    		}
        }
        else {
        	TextView label = new TextView(this);
        	label.setText(R.string.in_app_billing_not_supported);
        	
        	linearLayout.addView(label);
        }
        
        // This image button goes into the info area and opens the facebook_url string resource
        // through an ACTION_VIEW intent.
        ImageButton gotoFacebookLink = new ImageButton(this);
        gotoFacebookLink.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gotoFacebookLink.setPadding(10, 10, 10, 10);
        gotoFacebookLink.setBackgroundResource(R.drawable.go_to_facebook);
        gotoFacebookLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
	    	    startActivity(i);
			}
		});
        
        LinearLayout infoPlaceholder = (LinearLayout) this.findViewById(R.id.info_placeholder2);
        infoPlaceholder.addView(gotoFacebookLink);

        fileManager.release();
    }


	private void initialiseMarket() {
		new AlertDialog.Builder(BillingIntroductionActivity.this)
				.setTitle(R.string.market_error_title)
				.setNeutralButton(R.string.market_error_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search"));
			        	startActivity(intent);
					}
				})
				.setMessage(R.string.market_error_text).show();
	}

	
	private class BuyMapPackOnClickListener implements View.OnClickListener {

		private String mapPackName;

		public BuyMapPackOnClickListener(String mapPackName) {
			this.mapPackName = mapPackName;
		}
		
		public void onClick(View v) {
			try {
				// Only a NullPointerException from buyItem leads to the market dialog; any other
				// exception is not caught here.
				buyItem(mapPackName);
			}
			catch (NullPointerException e) {
				initialiseMarket();
			}
		}
	}
	
	@Override
	protected void onBillingSupported(boolean supported) {
	    this.billingSupported = supported;
	}
    
    @Override
    protected void onOwnedItemsChange(ArrayList<String> ownedItems) {
    	// For each owned product id, its buy button is removed, its maps join availableMaps and
    	// ads are turned off; with an empty list none of this happens and showAds keeps its value.
    	for(int i=0; i<ownedItems.size(); i++) {
    		linearLayout.removeView(buyButtons.get(ownedItems.get(i)));
    		availableMaps.addAll(Arrays.asList(mapPackMaps.get(ownedItems.get(i))));
    		showAds = false;
    	}
    	// Adds buttons for levels that became available; levels that already have a button are
    	// skipped in addLevelButton.
    	updateAvailableMaps();
    }
    
    /**
     * Puts the delimiter only between items: ["1", "2", "3"] with ":" gives "1:2:3", and an empty
     * collection gives "". For the HashSet of maps, the order follows the set's iteration and is
     * not fixed.
     */
    private static String join(Collection<String> s, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iter = s.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            if (iter.hasNext()) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }
    
	/**
	 * Asks getLevels for the levels matching the available map names and adds a button for each
	 * one whose isAvailable is true; running it again only adds the new ones.
	 */
	private void updateAvailableMaps() {
		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		List<LevelVO> levels = GameControllerImpl.getLevels(fileManager, new ArrayList<String>(availableMaps));
		
		for (LevelVO level : levels) {
		    if (level.isAvailable()) {
		        addLevelButton(level);
		    }
		}
		
        fileManager.release();
	}

    private void addLevelButton(LevelVO level) {
    	 if (!buttons.containsKey(level.getName())) {
             Button button = new Button(this);
             button.setText(mapNamePrefix + " " + level.getName());
             button.setTypeface(font);
             button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
             button.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                 	
                 	FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
                 	try {
                 		// Any exception while getting or using the vibrator is ignored, so the
                 		// click still goes ahead.
                 		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                 		vibrator.vibrate(GS.CLICK_VIBRATE);
                 	} catch (Exception e) {
                 	}
                 	// These three settings are written at click time, before the delayed step.
                 	fileManager.saveSetting("new_game", "true");
                 	fileManager.saveSetting("auto_save", "false");
                 	fileManager.saveSetting("level", level.getName());
                 	
                     Animation animation = AnimationUtils.loadAnimation(BillingIntroductionActivity.this, R.anim.fadein);
                     animation.reset();
                     LinearLayout ll = (LinearLayout) findViewById(R.id.introduction_layout);
                     ll.clearAnimation();
                     ll.startAnimation(animation);
                     
                     // The handler is created on the UI thread, so handleMessage runs there once
                     // the delay has passed.
                     Handler myHandler = new Handler() {
                         @Override
                         public void handleMessage(Message msg) {
                             FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
                             // The values are read when the message is handled, so a purchase
                             // completed during the 300 ms wait is included.
                             fileManager.saveSetting("SHOW_ADS", showAds ? "1" : "0");
            				fileManager.saveSetting("AVAILABLE_MAPS", join(availableMaps, ":"));
                             
                             // "howto" defaults to "true", so the how-to screen keeps appearing
                             // until HowToActivity's checkbox stores "false".
                             boolean showHowTo = Boolean.valueOf(fileManager.readSetting("howto", "true"));
                             fileManager.release();
                             if (showHowTo) {
                                 startActivityForResult(new Intent(BillingIntroductionActivity.this, HowToActivity.class), SHOW_HOWTO_DIALOG_REQUEST);
                             }
                             else {
                                 startActivity(new Intent(BillingIntroductionActivity.this, TowerGameActivity.class));
                             }
                         }
                     };
                     // The 300 ms delay lets the fade-in animation run before the next activity
                     // opens.
                     myHandler.sendMessageDelayed(new Message(), 300);
                     
                     fileManager.release();
                 }
             });
             // A level that is available but not accessible still gets a button, shown disabled;
             // onResume updates this state later.
             button.setClickable(level.isAccessible());
             button.setEnabled(level.isAccessible());
             button.setBackgroundResource(R.drawable.button);
      		buttons.put(level.getName(), button);
             linearLayout.addView(button);
         }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the how-to screen without its OK button gives RESULT_CANCELED, so the game is
        // not started.
        if (requestCode == SHOW_HOWTO_DIALOG_REQUEST && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(BillingIntroductionActivity.this, TowerGameActivity.class));
        }
    }
    
    @Override
    protected void onResume() {
    	
        // The fade-out plays every time the screen resumes, including when returning from the
        // game.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        animation.reset();
        LinearLayout ll = (LinearLayout) findViewById(R.id.introduction_layout);
        ll.clearAnimation();
        ll.startAnimation(animation);
       
        FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
        L.d(this, buttons.keySet().toString());
        // Levels are read again so that each available level's button matches the accessibility
        // getLevels now reports.
        for (LevelVO level: GameControllerImpl.getLevels(fileManager, new ArrayList<String>(availableMaps))) {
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
        TextView view = (TextView) findViewById(id);
        view.setTypeface(font);
    }

    /**
     * When the "language" setting is not empty, the resources' locale is replaced before
     * super.onCreate and setContentView, so the layout is inflated with strings for that language;
     * an empty setting keeps the device locale.
     */
    private void initialize(Bundle savedInstanceState, int layout) {
        FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
        
	    String language = fileManager.readSetting("language", "");
	    if (!"".equals(language)) {
	        Locale locale = new Locale(language);
	        Configuration conf = new Configuration();
	        conf.locale = locale;
	        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
	    }
        
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

}
