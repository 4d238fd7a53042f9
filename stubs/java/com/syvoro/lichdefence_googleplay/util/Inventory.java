// Stand-in for the Google Play in-app billing helper (TrivialDrive Inventory); billing is not rebuilt.
package com.syvoro.lichdefence_googleplay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items the user owns, by SKU: the purchases that the stand-in's store holds unconsumed.
 */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory(Map<String, Purchase> owned) {
		mPurchaseMap.putAll(owned);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
