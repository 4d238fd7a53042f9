/*
 * Holds one mission's name, popup title, coin value, key and item name, count and image strings,
 * each null until set.
 */
package com.evtaza.SDK.data;

public class KitMissionContents {
	public String mName = null;
	public String mPopupTitle = null;
	public String kcoin = null;
	public String missionKey = null;

	public String itemNames = null;
	public String itemCounts = null;
	public String itemImages = null;

	public KitMissionContents() {
	}
}
