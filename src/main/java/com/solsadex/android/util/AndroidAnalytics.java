package com.solsadex.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Handler;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solsadex.android.engine.R;
import com.solsadex.game.Analytics;

import org.acra.ErrorReporter;

/**
 * Analytics implementation for Android. Is singleton, always use static
 * getInstance() method to get access to this class.
 * 
 * 
 */
public class AndroidAnalytics implements Analytics {

	/**
	 * Holds the most recently constructed instance, since every constructor call overwrites it.
	 */
	private static Analytics analytics = null;

	/**
	 * Get analytics instance. Creates new with null context if not already
	 * created (ensure that earlier is created by call not using null first!)
	 * 
	 * @return the analytics
	 */
	public static Analytics getInstance() {
		// Creating it here with a null context gives an instance with no tracker, so every track
		// call does nothing.
		if (analytics == null) {
			analytics = new AndroidAnalytics(null);
		}
		return analytics;
	}

	/**
	 * Analytics tracker.
	 */
	private GoogleAnalyticsTracker tracker;

	/**
	 * Category
	 */
	private final static String CATEGORY_GAME = "Game";

	private final static String CATEGORY_ERROR = "Error";

	/**
	 * Tracker types
	 */
	private final static String TYPE_DEFEATED = "Defeated";

	private final static String TYPE_WIN = "Win";

	private final static String DIFFICULTY = "Difficulty";

	private final static String TIME = "Time";

	/**
	 * Handler needed for tracker (uses UI thread...)
	 */
	private Handler mHandler;

	/**
	 * @param context
	 *            application context. If null, constructor simply assigns
	 *            itself to the analytic (so calls to other object will be the
	 *            same).
	 */
	public AndroidAnalytics(Context context) {
		// With a debugger attached or no context, no session starts and tracker and mHandler stay
		// null.
		if (!Debug.isDebuggerConnected() && context != null) {

			/*
			 * Start analytics session
			 */
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(context.getString(R.string.analitics_token), context);
			// The dispatch period is parsed from a string resource; a non-numeric value throws
			// NumberFormatException here.
			tracker.setDispatchPeriod(Integer.parseInt(context
					.getString(R.string.analitics_dispatch_period)));
			tracker.trackPageView(START_TAG);

			mHandler = new Handler();
		}
		// Set even when no tracker was created, replacing any earlier instance.
		analytics = this;
	}

	/**
	 * Release tracker.
	 */
	public void release() {
		if (tracker != null) {
			// Queued events are dispatched before the session stops; tracker then becomes null so
			// later track calls do nothing.
			tracker.dispatch();
			tracker.stopSession();
			tracker = null;
		}
	}

	/**
	 * Start tag
	 */
	private static final String START_TAG = "/start";

	@Override
	public void trackGameEnd(boolean victory, String currentLevelName) {
		trackMessage(CATEGORY_GAME, victory ? TYPE_WIN : TYPE_DEFEATED,
				currentLevelName, 0);
	}

	@Override
	public void trackDifficulty(int difficulty, String currentLevelName) {
		trackMessage(CATEGORY_GAME, DIFFICULTY, currentLevelName, difficulty);
	}

	@Override
	public void trackLevelTime(long time, String currentLevelName) {
		// The (int) cast truncates long values above Integer.MAX_VALUE.
		trackMessage(CATEGORY_GAME, TIME, currentLevelName, (int) time);
	}

	@Override
	public void trackError(String errorCategory, String error) {
		trackMessage(CATEGORY_ERROR, errorCategory, error, 1);
	}

	/**
	 * Message tracking helping method.
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	private void trackMessage(final String category, final String action,
			final String label, final int value) {
		if (tracker != null) {
			try {
				// Posted to the handler thread because the AsyncTask is started from it; the event
				// itself is sent in the background.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								// Read into a local because release() may set tracker to null
								// between the check and the call.
								GoogleAnalyticsTracker trackerCopy = tracker;
								if (trackerCopy != null) {
									trackerCopy.trackEvent(category, action, label, value);
								}
								return null;
							}
						}.execute();
					}
				});
			} catch (Exception e) {
				// Only errors from posting are caught; exceptions inside the background task are
				// not handled here.
				ErrorReporter.getInstance().handleException(e);
			}
		}
	}
}
