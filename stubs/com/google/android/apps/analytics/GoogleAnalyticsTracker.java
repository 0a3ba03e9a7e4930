package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker, which cannot be had here. It keeps the session's
 * page views and events until they are dispatched; dispatching sends nothing and writes each hit
 * to the log under the tag "GoogleAnalyticsTracker".
 */
public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	private final List<String> hits = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
		hits.clear();
	}

	/**
	 * This stub ignores the period; the real tracker dispatches on its own at this interval.
	 */
	public void setDispatchPeriod(int dispatchPeriod) {
	}

	public synchronized void trackPageView(String pageUrl) {
		hits.add("page " + pageUrl);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized boolean dispatch() {
		for (String hit : hits) {
			Log.i(TAG, accountId + " " + hit);
		}
		hits.clear();
		return true;
	}

	public synchronized void stopSession() {
		accountId = null;
	}
}
