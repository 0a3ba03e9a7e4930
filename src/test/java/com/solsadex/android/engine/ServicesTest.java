/*
 * Starts games under chosen settings and checks what reaches the Android services and libraries
 * around them. These are the MoPub banner view, analytics hits read back from the log, ACRA crash
 * reports and the default uncaught exception handler, sound, music and vibration, and the bitmap
 * caches on low memory. Several checks read private fields by name through GameDriver.field, so
 * renaming those fields breaks them.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.entities.EntityTypeDefinitions;

import org.acra.CrashReportData;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the game hands to the host's services: ads, analytics, crash reporting, settings and memory.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Each analytics hit is read back as the message logged under this tag, so the assertions
	 * match on its text.
	 */
	private static List<String> analyticsHits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			hits.add(item.msg);
		}
		return hits;
	}

	@Test
	public void adBannerShowsAndTogglesWhileAdsAreOn() {
		GameDriver.settings("SHOW_ADS", "1", "AVAILABLE_MAPS", "1", "level", "1");
		GameDriver game = new GameDriver().start();
		ViewGroup content = (ViewGroup) game.controller.get().findViewById(android.R.id.content);
		// The banner sits inside the content view's second child; the game from newGame below has
		// no second child at all.
		MoPubView banner = (MoPubView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertTrue(banner.getText().length() > 0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The first toggle comes 20 to 49 s in and the next at least 20 s later, so one-second
		// steps stop on the first.
		for (int second = 0; second < 50 && banner.getVisibility() == View.VISIBLE; second++) {
			game.frame(1000);
		}
		assertEquals(View.INVISIBLE, banner.getVisibility());

		GameDriver noAds = GameDriver.newGame("1");
		assertEquals(1, ((ViewGroup) noAds.controller.get().findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void analyticsRecordsGameEndDifficultyAndTime() {
		// Runs AsyncTasks on the calling thread, so the hits are logged before the assertions read
		// them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GameDriver game = GameDriver.newGame("1");
		game.closeObjectives();
		game.play(3000);
		// Every tower, copied out of the list first, takes far more damage than its life. The next
		// frame then lets the scenario see the defeat.
		for (Entity entity : new ArrayList<Entity>(game.entities(EntityTypeDefinitions.TOWER))) {
			entity.decreaseLife(100000);
		}
		game.frame(0);
		assertTrue(game.scenario().isFinished());
		game.pause();
		List<String> hits = analyticsHits();
		// The events are matched as whole strings, so any change to the event text or to the time
		// played breaks these checks.
		assertTrue(hits.toString(), hits.contains("UA-000000-0 event Game/Defeated/1/0"));
		assertTrue(hits.toString(), hits.contains("UA-000000-0 event Game/Difficulty/1/1"));
		assertTrue(hits.toString(), hits.contains("UA-000000-0 event Game/Time/1/3"));
	}

	@Test
	public void crashReportingGetsTheLevelAndCaughtAndUncaughtExceptions() throws Exception {
		final List<CrashReportData> reports = new ArrayList<CrashReportData>();
		// the reporter is shared, so reports that other tests' games sent late are left out
		ErrorReporter.getInstance().setReportSender(report -> {
			synchronized (reports) {
				if (report.getProperty(ReportField.STACK_TRACE).contains("EOFException")) {
					reports.add(report);
				}
			}
		});
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Installed before the game starts; the crash below must still reach it and must also show
		// up in the analytics hits.
		Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> handedOn.add(exception));
		// a save cut short makes loading fail, which the game catches
		DataOutputStream save = new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("save.data", Context.MODE_PRIVATE));
		// The file holds only version byte 6 and a single int, so reading the rest runs off its
		// end. The reporter filter above keeps only that EOFException.
		save.writeByte(6);
		save.writeInt(123);
		save.close();
		GameDriver.settings("new_game", "false", "auto_save", "false", "level", "1", "SHOW_ADS", "0", "AVAILABLE_MAPS", "1");
		GameDriver game = new GameDriver().start();
		assertEquals("1", ErrorReporter.getInstance().getCustomData("game_level"));
		// The report may arrive later, so this polls for up to 30 s in 10 ms steps.
		for (int wait = 0; wait < 3000 && reports.isEmpty(); wait++) {
			Thread.sleep(10);
		}
		assertFalse(reports.isEmpty());

		RuntimeException crash = new RuntimeException("crash");
		Thread thread = new Thread(() -> {
			throw crash;
		});
		thread.start();
		thread.join();
		assertSame(crash, handedOn.get(0));
		// A frame and the pause come before the hits are read, so that both the load error and the
		// crash are logged.
		game.frame(0);
		game.pause();
		String hits = analyticsHits().toString();
		assertTrue(hits, hits.contains("event Error/com.solsadex.game.GameControllerImpl/load: "));
		assertTrue(hits, hits.contains("java.lang.RuntimeException: crash"));
	}

	@Test
	public void effectsFollowTheSoundVibrateAndMusicSettings() {
		GameDriver.settings("sound", "false", "vibrate", "false", "music", "false");
		GameDriver quiet = GameDriver.newGame("1");
		quiet.closeObjectives();
		// The same tap is made in both games. Only the loud game must have the click sound loaded,
		// music playing and a vibration.
		quiet.tap(240, 446);
		Object effects = GameDriver.field(GameDriver.field(quiet.controller.get(), "engine"), "effectsManager");
		assertTrue(((HashMap<?, ?>) GameDriver.field(effects, "soundPoolMap")).isEmpty());
		assertFalse(((MediaPlayer) GameDriver.field(effects, "player")).isPlaying());
		// The vibrator shadow is fetched once and read after both games, so the quiet game's check
		// must come before the loud game vibrates.
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());

		GameDriver.settings("sound", "true", "vibrate", "true", "music", "true");
		GameDriver loud = GameDriver.newGame("1");
		loud.closeObjectives();
		loud.tap(240, 446);
		effects = GameDriver.field(GameDriver.field(loud.controller.get(), "engine"), "effectsManager");
		assertNotNull(((HashMap<?, ?>) GameDriver.field(effects, "soundPoolMap")).get(com.solsadex.game.effects.StandardSoundDefinitions.CLICK));
		assertTrue(((MediaPlayer) GameDriver.field(effects, "player")).isPlaying());
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void lowMemoryFreesCachedBitmapsOnTheNextFrame() {
		GameDriver game = GameDriver.newGame("1");
		Object textureManager = GameDriver.field(game.renderer, "textureManager");
		int cached = cachedBitmaps(textureManager);
		assertTrue(cached > 0);
		// onLowMemory alone leaves the caches full; the freeing only happens on the next frame.
		game.controller.get().onLowMemory();
		assertEquals(cached, cachedBitmaps(textureManager));
		game.frame(0);
		assertTrue(cachedBitmaps(textureManager) < cached);
	}

	/**
	 * Totals the entries of the texture manager's three bitmap maps, read by field name.
	 */
	private static int cachedBitmaps(Object textureManager) {
		int count = 0;
		for (String cache : new String[] { "tileBitmaps", "groundBitmaps", "tileSubBitmaps" }) {
			count += ((HashMap<?, ?>) GameDriver.field(textureManager, cache)).size();
		}
		return count;
	}
}
