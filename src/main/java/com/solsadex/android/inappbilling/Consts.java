package com.solsadex.android.inappbilling;

/**
 * Answers of the market's billing service.
 */
public class Consts {

	/**
	 * How a billing request ended.
	 */
	public enum ResponseCode {
		/**
		 * ResponseHandler passes these to the observer unchanged.
		 */
		RESULT_OK, RESULT_USER_CANCELED
	}

	/**
	 * State of a purchased item.
	 */
	public enum PurchaseState {
		PURCHASED
	}
}
