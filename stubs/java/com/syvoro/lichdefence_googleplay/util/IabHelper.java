// Stand-in for the Google Play in-app billing helper (TrivialDrive IabHelper, the 2013 API without
// checked exceptions). Billing is not rebuilt: this stand-in never talks to Google Play.
package com.syvoro.lichdefence_googleplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Billing helper used by GoogleInApp. It answers "not paid": startSetup reports response 3
 * (billing unavailable), so GoogleInApp calls NotUseInApp and IsUseInApp() stays false, and a
 * purchase flow reports a failure. Only a test may make it answer paid, with SetPaidForTest(true).
 * A paid purchase is owned, as the store keeps it, until it is consumed; the inventory query lists
 * what is owned.
 * Every listener is called on the main thread, because GoogleInApp builds Toasts in its callbacks
 * and calls this helper from the GL thread.
 */
public class IabHelper {
	static final String TAG = "IabHelper";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** Set only by tests: setup succeeds and a purchase returns a Purchase of the SKU. */
	static boolean sPaidForTest = false;

	/** True after a successful setup, until NotUseInApp. */
	static boolean sUseInApp = false;

	/** The purchases paid and not yet consumed, by SKU: the store's record, kept across launches. */
	static final java.util.Map<String, Purchase> sOwned = new java.util.HashMap<String, Purchase>();

	boolean mDebugLog = false;
	boolean mDisposed = false;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: true makes the next setup succeed and purchases return the SKU. */
	public static void SetPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	public static void NotUseInApp() {
		Log.d(TAG, "In-app billing is not used.");
		sUseInApp = false;
	}

	public boolean IsUseInApp() {
		return sUseInApp && !mDisposed;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final boolean bPaid = sPaidForTest;
		logDebug("Starting in-app billing setup.");
		mHandler.post(new Runnable() {
			public void run() {
				if (bPaid) {
					sUseInApp = true;
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				} else {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "billing unavailable"));
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(usableResult("Inventory refresh successful."), new Inventory(sOwned));
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				IabResult result = usableResult("Successful consume of sku " + purchase.getSku());
				if (result.isSuccess())
					sOwned.remove(purchase.getSku());
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener, final String extraData) {
		final boolean bPaid = sPaidForTest && IsUseInApp();
		logDebug("Purchase flow for sku " + sku);
		mHandler.post(new Runnable() {
			public void run() {
				if (bPaid) {
					Purchase purchase = new Purchase(sku, extraData);
					sOwned.put(sku, purchase);
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				} else {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "user not paid"), null);
				}
			}
		});
	}

	/** No purchase activity is ever started, so no result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mDisposed = true;
	}

	IabResult usableResult(String okMessage) {
		if (IsUseInApp())
			return new IabResult(BILLING_RESPONSE_RESULT_OK, okMessage);
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "billing unavailable");
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
