package com.syvoro.lichdefence_googleplay.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.syvoro.lichdefence_googleplay.app.LichDefence2;
import com.syvoro.lichdefence_googleplay.app.TGame;

import engine.app.JellyKTShop;
import engine.app.TCore;

import java.util.List;

public class GoogleInApp {
	// Debug tag, for logging
	static final String TAG = "TrivialDrive";

	// Does the user have the premium upgrade?
	static boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	static boolean mSubscribedToInfiniteGas = false;

	static final String SKU_non_consumable = "premium";

	// SKU for our subscription (infinite gas)
	static final String SKU_INFINITE_GAS = "infinite_gas";

	// SKUs of the consumable items
	static final String[] SKU_consumable = { "jelly_10", "jelly_33", "jelly_58", "jelly_120", "jelly_625", "jelly_1300", "revival_0" };

	// Shop IDs matching SKU_consumable by index
	static String[] Jelly_JellyNetID = { "1971", "1972", "1973", "1974", "1975", "1976", "1971" };

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	static int mTank;
	static final int TANK_MAX = 4;

	static IabHelper mHelper;

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			boolean bRet = false;

			List<Purchase> pList_Purchase = inventory.getAllPurchases();

			for (int i = 0; i < pList_Purchase.size(); ++i) {
				Purchase tPch = pList_Purchase.get(i);

				if (tPch != null && verifyDeveloperPayload(tPch)) {
					Log.d(TAG, "We have gas. Consuming it.");
					TGame.InApp_Consumable(tPch.getSku());
					mHelper.consumeAsync(inventory.getPurchase(tPch.getSku()), mConsumeFinishedListener);
					bRet = true;
				}
			}

			if (bRet == false)
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");

			TGame.InApp_Consumable(purchase.getSku());
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			int idx = 0;
			for (int i = 0; i < SKU_consumable.length; ++i) {
				if (SKU_consumable[i].equals(purchase.getSku())) {
					break;
				}
				idx++;
			}
			// 리스트 가 없으면 인덱스 초기값이 넘어가니 체크 해줘야 함
			if (idx < Jelly_JellyNetID.length) {
				jKTShop = new JellyKTShop(LichDefence2.strPhoneNumber, Jelly_JellyNetID[idx], purchase.getSku());
				jKTShop.start();
			}
		}
	};

	// Called when consumption is complete
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				// successfully consumed, so count it up to TANK_MAX
				Log.d(TAG, "Consumption successful. Provisioning.");
				mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
				alert("You filled 1/4 tank. Your tank is now " + String.valueOf(mTank) + "/4 full!");
			} else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	public static Activity mview;
	public static String m_pPID = null;

	public static JellyKTShop jKTShop = null;

	public static void Init(Activity view) {

		mview = view;

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(mview, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					IabHelper.NotUseInApp();
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					IabHelper.NotUseInApp();
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	public static void IAP_popPurchaseDlg(String pPID) {

		if (mHelper == null || !mHelper.IsUseInApp()) {
			IabHelper.NotUseInApp();
		} else {

			Log.d(TAG, "Launching purchase flow for gas.");
			Log.e(TAG, "Launching purchase [" + pPID + "]");

			TCore.PauseMode = true;
			Log.d(TAG, "TCore.PauseMode = true");
			m_pPID = pPID;
			mHelper.launchPurchaseFlow(mview, pPID, RC_REQUEST, mPurchaseFinishedListener, "");
		}
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper == null)
			return false;

		// Pass on the activity result to the helper for handling
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
			return true;
		}
		return false;
	}

	/** Verifies the developer payload of a purchase. */
	static boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	// We're being destroyed. It's important to dispose of the helper here!
	public static void onDestroy() {
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	static void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	// Builds the toast without showing it
	static void alert(String message) {
		new Toast(mview);
		Toast.makeText(mview, message, Toast.LENGTH_SHORT);
	}

}
