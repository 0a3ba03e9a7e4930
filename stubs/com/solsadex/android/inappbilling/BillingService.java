package com.solsadex.android.inappbilling;

import android.content.Context;

/**
 * Stand-in for the market's billing service, which cannot be had here. It says billing is
 * supported, restores no purchases and answers every purchase request unpaid through
 * ResponseHandler. Only a test's own call to setPurchasesPaid makes a purchase go through; that
 * purchase is then recorded and reported like a real one. Where setMarketReachable(false) says the
 * market cannot be reached, a purchase request fails with the NullPointerException that the
 * market's unbound service connection gives.
 */
public class BillingService {

	private static boolean purchasesPaid = false;
	private static boolean marketReachable = true;

	private Context context;

	public static void setPurchasesPaid(boolean paid) {
		purchasesPaid = paid;
	}

	public static void setMarketReachable(boolean reachable) {
		marketReachable = reachable;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String itemId, String developerPayload) {
		if (!marketReachable) {
			throw new NullPointerException("the market's billing service is not bound");
		}
		if (purchasesPaid) {
			ResponseHandler.purchaseResponse(context, Consts.PurchaseState.PURCHASED, itemId, 1, System.currentTimeMillis(), developerPayload);
		}
		ResponseHandler.responseCodeReceived(new RequestPurchase(), purchasesPaid ? Consts.ResponseCode.RESULT_OK
				: Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
		context = null;
	}

	/**
	 * A purchase request sent to the market.
	 */
	public class RequestPurchase {
	}

	/**
	 * A request to restore the purchases the market knows of.
	 */
	public class RestoreTransactions {
	}
}
