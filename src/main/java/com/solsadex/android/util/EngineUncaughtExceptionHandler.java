package com.solsadex.android.util;

/**
 * Reports uncaught exceptions to analytics, then hands them on to the handler it replaced (crash
 * reporting).
 */
public class EngineUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private AndroidAnalytics analytics;
	private Thread.UncaughtExceptionHandler previousHandler;

	public EngineUncaughtExceptionHandler(AndroidAnalytics analytics) {
		this.analytics = analytics;
		// The default handler at construction time; install this one as default only after
		// creating it, or it would hand exceptions to itself.
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		analytics.trackError(EngineUncaughtExceptionHandler.class.getName(), thread.getName() + ": " + exception);
		if (previousHandler != null) {
			// Without a previous handler, the exception stops here once it is reported.
			previousHandler.uncaughtException(thread, exception);
		}
	}
}
