/*
 * Passes the billing service's answers to at most one registered PurchaseObserver and posts each
 * answer through that observer's handler, so its callback runs on the activity's main thread.
 * Every entry point is synchronized on the class, so registering, unregistering and dispatching
 * never interleave. purchaseResponse first writes the item to a fresh PurchaseDatabase, so the
 * purchase is stored even when no observer is registered.
 */
package com.solsadex.android.inappbilling;

import android.content.Context;

/**
 * Hands the billing service's answers on to the registered observer. A purchase is recorded in the
 * PurchaseDatabase before the observer hears of it.
 */
public class ResponseHandler {

	private static PurchaseObserver purchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		purchaseObserver = observer;
	}

	/**
	 * The field is cleared only when the given observer is the current one, so a late unregister
	 * from a replaced observer leaves the newer registration in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (purchaseObserver == observer) {
			purchaseObserver = null;
		}
	}

	public static synchronized void checkBillingSupportedResponse(final boolean supported) {
		// The observer is read into a local, so the posted callback reaches the observer
		// registered now even if it is unregistered before the callback runs; with none registered
		// the answer is dropped.
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	public static synchronized void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	public static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}

	public static synchronized void purchaseResponse(Context context, final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		PurchaseDatabase purchaseDatabase = new PurchaseDatabase(context);
		purchaseDatabase.addPurchasedItem(itemId);
		purchaseDatabase.close();
		final PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
				}
			});
		}
	}
}
