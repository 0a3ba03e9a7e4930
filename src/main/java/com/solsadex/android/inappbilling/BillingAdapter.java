/*
 * Abstract activity that wires in-app billing into a subclass. onCreate builds the billing
 * service, the purchase database and an inner observer, registers the observer with
 * ResponseHandler and reports billing support through onBillingSupported. On each start the
 * purchased product ids are read from the database, sorted case-insensitively and passed in the
 * accumulated ownedItems list to onOwnedItemsChange, and purchases later reported as PURCHASED are
 * appended to the same list. The observer asks for a transaction restore while a private
 * preference flag is unset, and sets the flag after a RESULT_OK restore response.
 */
package com.solsadex.android.inappbilling;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base class for billing. Implements android billing listener.
 * 
 * 
 */
public abstract class BillingAdapter extends Activity {

	/**
	 * Observer of game purchases.
	 */
	private GamePurchaseObserver gamePurchaseObserver;

	/**
	 * Purchases data base
	 */
	private PurchaseDatabase purchaseDatabase;

	/**
	 * Billing service
	 */
	private BillingService billingService;

	/**
	 * Currently owned items
	 */
	private ArrayList<String> ownedItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingService = new BillingService();
		billingService.setContext(this);
		gamePurchaseObserver = new GamePurchaseObserver();
		purchaseDatabase = new PurchaseDatabase(this);
		ResponseHandler.register(gamePurchaseObserver);
		// The subclass learns about billing support straight away, from the value
		// checkBillingSupported returns here.
		onBillingSupported(billingService.checkBillingSupported());
	}

	/**
	 * called when billing support info
	 * 
	 * @param supported
	 *            true if billing is supported
	 */
	protected abstract void onBillingSupported(boolean supported);

	/**
	 * Starts buying item. Called when billing is supported.
	 * 
	 * @param item
	 *            bought item
	 */
	public boolean buyItem(String item) {
		return billingService.requestPurchase(item, null);
	}

	@Override
	protected void onDestroy() {
		purchaseDatabase.close();
		billingService.unbind();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ResponseHandler.register(gamePurchaseObserver);
		initializeOwnedItems();
	}

	@Override
	protected void onStop() {
		// Unregistering here pairs with the registration in onStart.
		ResponseHandler.unregister(gamePurchaseObserver);
		super.onStop();
	}

	/**
	 * Called when currently owned items change.
	 * 
	 * @param items
	 */
	protected abstract void onOwnedItemsChange(ArrayList<String> items);

	/**
	 * Initialize items owned.
	 */
	private void initializeOwnedItems() {

		// A null cursor ends the method without calling onOwnedItemsChange.
		Cursor cursor = purchaseDatabase.queryAllPurchasedItems();
		if (cursor == null) {
			return;
		}
		final ArrayList<String> owned = new ArrayList<String>();
		try {
			int productIdCol = cursor
					.getColumnIndexOrThrow("_id");
			while (cursor.moveToNext()) {
				String productId = cursor.getString(productIdCol);
				owned.add(productId);
			}
		} finally {
			// Closing in finally releases the cursor even when getColumnIndexOrThrow throws
			// because the _id column is missing.
			cursor.close();
		}
		Collections.sort(owned, String.CASE_INSENSITIVE_ORDER);
		addOwnedItems(owned);
	}

	/**
	 * Add items to owned items list
	 * 
	 * @param owned
	 */
	private void addOwnedItems(ArrayList<String> owned) {
		// The list only grows, and the subclass receives the shared ownedItems list itself rather
		// than the batch just added.
		ownedItems.addAll(owned);
		onOwnedItemsChange(ownedItems);
	}

	/**
	 * Observer of game purchases.
	 * 
	 */
	private class GamePurchaseObserver extends PurchaseObserver {

		private static final String DB_INITIALIZED = "db_initialized";

		public GamePurchaseObserver() {
			super(BillingAdapter.this);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				// A missing flag reads as false, so a fresh install asks for a restore.
				boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
				if (!initialized) {
					billingService.restoreTransactions();
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			// Any code other than RESULT_OK leaves the flag unset, so the next supported-billing
			// callback asks for a restore again.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Other purchase states are ignored, and quantity, time and payload are not used.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				ArrayList<String> items = new ArrayList<String>();
				items.add(itemId);
				addOwnedItems(items);
			}
		}
	}
}
