/*
 * Shows the credits screen in the stored language and the game font, turns web addresses in the
 * third text into clickable links, and opens the facebook_url resource when the link button is
 * tapped.
 */
package com.belteza.defensecraftfree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontChooser;

import java.util.Locale;

public class CreditsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initialize sets the content view, so it has to run before the findViewById calls below.
		initialize(savedInstanceState, R.layout.credits);

        Typeface font = FontChooser.getDefaultFont(this);
        
        // The same default font is applied to the three credit texts.
        applyFont(R.id.credits_introduction1, font);
        applyFont(R.id.credits_introduction2, font);
        applyFont(R.id.credits_introduction3, font);
        
        TextView credits3 = (TextView) findViewById(R.id.credits_introduction3);
        
        // Web addresses in the third text become clickable links; the mask applies when the text
        // is set, so the text is set again.
        credits3.setAutoLinkMask(Linkify.WEB_URLS);
        credits3.setText(credits3.getText());

        ImageButton button = (ImageButton) findViewById(R.id.gotoFacebookLink);
        button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // ACTION_VIEW passes the URL to whatever app on the device handles it.
		        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
	    	    startActivity(i);
			}
		});
	}

    
	private void applyFont(int id, Typeface font) {
        TextView view = (TextView) findViewById(id);
        view.setTypeface(font);
    }

    /**
     * A non-empty "language" setting replaces the resources' locale before the layout is inflated,
     * so its strings resolve in that language; an empty setting keeps the device locale.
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
