package com.solsadex.android.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.solsadex.android.engine.R;
import com.solsadex.game.GS;
import com.solsadex.game.util.RandomGenerator;

/**
 * Shows a MoPub banner at the bottom of an overlay laid on top of the Activity's content.
 */
public class Advert {
	private MoPubView adView;

	private boolean released = false;

	private Handler handler;

	public Advert(Activity activity) {

		// Create the adView
		adView = new MoPubView(activity);

		// Align the ad to the bottom of an overlay layout
		RelativeLayout overlay = new RelativeLayout(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		overlay.addView(adView, lp);

		// Add it as a content view in your Activity
		activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// loads the ad
		adView.setAdUnitId(activity.getString(R.string.ads_id));
		// The ad loads at once; the visibility toggling below changes only whether it is shown.
		adView.loadAd();

		handler = new Handler();

		// Each delay is 1000 * (20 + nextInt(30)) ms, and nextInt(30) gives 0..29: from 20 s up to
		// 49 s.
		if (GS.SHOW_AND_HIDE_ADS) {

			// toggles ad visibility every 20-49 seconds until released
			handler.postDelayed(new Runnable() {
				public void run() {
					// The released check stops rescheduling, so the chain ends on the first tick
					// after release().
					if (!released) {

						if (adView.getVisibility() == View.INVISIBLE) {
							adView.setVisibility(View.VISIBLE);
						} else {
							adView.setVisibility(View.INVISIBLE);
						}
						handler.postDelayed(this,
								1000 * (20 + RandomGenerator.nextInt(30)));
					}
				}
			}, 1000 * (20 + RandomGenerator.nextInt(30)));
		}
	}

	public void release() {
		released = true;
		adView.destroy();
	}

	public void setVisible(final boolean visible) {
		// Posted to the handler so visibility changes run on the thread that built this Advert,
		// whatever thread calls this.
		handler.post(new Runnable() {

			public void run() {
				if (visible) {
					adView.setVisibility(View.VISIBLE);
				} else {
					adView.setVisibility(View.INVISIBLE);
				}

			}
		});

	}

}
