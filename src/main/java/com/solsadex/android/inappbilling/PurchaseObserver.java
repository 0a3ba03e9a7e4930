package com.solsadex.android.inappbilling;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the answers of the billing service, registered with ResponseHandler; every callback
 * reaches the activity on its UI thread.
 */
public abstract class PurchaseObserver {

	private Handler handler;

	public PurchaseObserver(Activity activity) {
		// Bound to the main looper, so posted callbacks run on the UI thread whatever thread the
		// answers come from.
		handler = new Handler(activity.getMainLooper());
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	/**
	 * Runs the callback later, never inside the caller.
	 */
	void post(Runnable callback) {
		handler.post(callback);
	}
}
