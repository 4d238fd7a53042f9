// Stand-in for the Google Play in-app billing helper (TrivialDrive Purchase); billing is not rebuilt.
package com.syvoro.lichdefence_googleplay.util;

/**
 * A bought item: its SKU and the developer payload passed to launchPurchaseFlow.
 */
public class Purchase {
	String mSku;
	String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase(sku:" + mSku + ", payload:" + mDeveloperPayload + ")";
	}
}
