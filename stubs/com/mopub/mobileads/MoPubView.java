package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view, which cannot be had here: a plain view that shows a
 * banner once loaded. Nothing is fetched.
 */
public class MoPubView extends TextView {

	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		setText("Ad " + adUnitId);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(40, 10, 40, 10);
	}

	public void destroy() {
		setText("");
		setBackgroundColor(Color.TRANSPARENT);
	}
}
