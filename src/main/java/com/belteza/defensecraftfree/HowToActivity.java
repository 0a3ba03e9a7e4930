/*
 * Shows the how-to screen without a title bar, in the stored language and the game font. Its
 * checkbox writes the "howto" setting on every change, and the level menu reads that setting to
 * decide whether to show this screen again. The OK button finishes with RESULT_OK, which the level
 * menu takes as the signal to start the game; leaving the screen in any other way returns no OK
 * result.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;

import java.util.Locale;

public class HowToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before the content view is set, and initialize sets
		// it, so this call comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize(savedInstanceState, R.layout.howto);

        Typeface font = FontChooser.getDefaultFont(this);
        
        // The same font is applied to each of these seventeen text views.
        applyFont(R.id.howto_text1_1, font);
        applyFont(R.id.howto_text1_2, font);
        applyFont(R.id.howto_text2, font);
        applyFont(R.id.howto_text3, font);
        applyFont(R.id.howto_text4, font);
        applyFont(R.id.howto_text5, font);
        applyFont(R.id.howto_text6, font);
        applyFont(R.id.howto_text7, font);
        applyFont(R.id.howto_text8, font);
        applyFont(R.id.howto_text9, font);
        applyFont(R.id.howto_text10, font);
        applyFont(R.id.howto_text11, font);
        applyFont(R.id.howto_text12, font);
        applyFont(R.id.howto_text13, font);
        applyFont(R.id.howto_text14, font);
        applyFont(R.id.howto_text15, font);
        applyFont(R.id.howto_text16, font);

        CheckBox checkBoxHowTo = (CheckBox) findViewById(R.id.CheckBoxHowTo);
        checkBoxHowTo.setTypeface(font);
        checkBoxHowTo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
                // Stores "true" or "false", the form the level menu reads with Boolean.valueOf;
                // "false" makes the menu skip this screen next time.
                fileManager.saveSetting("howto", String.valueOf(isChecked));
                fileManager.release();
    		}
    	});
        // The listener is attached first, so if the box starts unchecked this call also stores
        // "true".
        checkBoxHowTo.setChecked(true);
        
        Button buttonOkHowTo = (Button) findViewById(R.id.ButtonOkHowTo);
        buttonOkHowTo.setTypeface(font);
        buttonOkHowTo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_OK tells the calling menu to start the game once this screen closes.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

    private void applyFont(int id, Typeface font) {
        TextView view = (TextView) findViewById(id);
        view.setTypeface(font);
    }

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
