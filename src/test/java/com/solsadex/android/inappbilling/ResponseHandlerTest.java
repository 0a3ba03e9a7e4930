/*
 * Checks how ResponseHandler delivers a purchase. The report from purchaseResponse is posted to
 * the main looper and is heard only once that looper is idled. An unregistered observer hears
 * nothing, yet every purchase is still stored in PurchaseDatabase. Observer turns each callback
 * into one string, so a single assert can compare the state, item, quantity, time, payload and
 * thread.
 */
package com.solsadex.android.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	/** Notes each purchase state change it hears, with whether it came on the UI thread. */
	private static class Observer extends PurchaseObserver {
		/**
		 * One entry per call, in arrival order, in the exact format the final assert compares.
		 */
		final List<String> heard = new ArrayList<String>();

		Observer(Activity activity) {
			super(activity);
		}

		public void onPurchaseStateChange(Consts.PurchaseState state, String itemId, int quantity, long time, String payload) {
			heard.add(state + " " + itemId + " " + quantity + " " + time + " " + payload
					+ (Looper.myLooper() == Looper.getMainLooper() ? " on UI thread" : " off UI thread"));
		}

		/**
		 * The other callbacks are left empty, since only purchase state changes are checked.
		 */
		public void onBillingSupported(boolean supported) {
		}

		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode code) {
		}

		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode code) {
		}
	}

	private Observer registered;

	@After
	public void unregister() {
		// The handler is reached through static methods, so an observer left registered would
		// carry over into later tests.
		ResponseHandler.unregister(registered);
	}

	@Test
	public void purchaseIsKeptAndReachesOnlyTheRegisteredObserverOnTheUiThread() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Observer gone = new Observer(activity);
		ResponseHandler.register(gone);
		// Registering and then unregistering leaves no observer, so this purchase reaches no one
		// but is still stored.
		ResponseHandler.unregister(gone);
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED, "early_item", 1, 1000L, null);
		// Runs whatever the handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gone.heard.isEmpty());

		registered = new Observer(activity);
		ResponseHandler.register(registered);
		// Unregistering an observer that is already gone leaves the new one in place.
		ResponseHandler.unregister(gone);
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED, "map_pack_1", 1, 1234L, null);
		// Nothing is heard before the looper runs, so delivery does not happen inside
		// purchaseResponse.
		assertTrue(registered.heard.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[PURCHASED map_pack_1 1 1234 null on UI thread]", registered.heard.toString());
		assertTrue(gone.heard.isEmpty());

		Set<String> owned = new HashSet<String>();
		// The _id column holds the item id. Both purchases appear, including the one no observer
		// heard.
		Cursor cursor = new PurchaseDatabase(activity).queryAllPurchasedItems();
		while (cursor.moveToNext()) {
			owned.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
		}
		cursor.close();
		assertEquals(new HashSet<String>(Arrays.asList("early_item", "map_pack_1")), owned);
	}
}
