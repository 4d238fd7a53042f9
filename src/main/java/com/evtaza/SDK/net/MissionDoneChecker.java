/*
 * Keeps a list of mission link strings as a JSON array string under LINK_MISSION_DONE in the
 * KIT_PREF shared preferences. errorStatusSave and remove first read the current list through
 * getMissionLink, then rewrite the whole array and commit. removeAllMissionLink blanks the entry.
 * NetworkChangeReceiver reads the list when a broadcast arrives and removes each link whose retry
 * succeeds. Every method catches exceptions and only prints them.
 */
package com.evtaza.SDK.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtaza.SDK.Mylog;

import java.util.ArrayList;

import org.json.JSONArray;

public class MissionDoneChecker {
	private Context mContext;
	private final String TAG = "MissionDoneChecker";
	private final String PREF_FILENAME_WRITE = "KIT_PREF";
	private final String LINK_MISSION_DONE = "LINK_MISSION_DONE";


	public MissionDoneChecker(Context context) {
		this.mContext = context;
	}

	/**
	 * A link not yet stored is appended if it is non-empty: [a,b] with c becomes [a,b,c]. A link
	 * already stored has every copy dropped and is not re-added: [a,b,c] with b becomes [a,c].
	 * When the list is non-empty, a null link throws inside the loop and nothing is written.
	 */
	public void errorStatusSave(String nimissionLink) {
		try {
			boolean bExistOrNo = false;
			Mylog.w(TAG, "################################ 에러상태저장");
			SharedPreferences prefWrite = mContext.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefWrite.edit();

			String tempMissionLink = null;
			ArrayList<String> arrMissionLinks = getMissionLink();
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < arrMissionLinks.size(); i++) {
				tempMissionLink = arrMissionLinks.get(i);
				if (nimissionLink.equals(tempMissionLink)) {
					bExistOrNo = true;
				} else {
					jsonArr.put(arrMissionLinks.get(i));
				}
			}

			if (!bExistOrNo&&nimissionLink != null && !("".equals(nimissionLink))) {
				jsonArr.put(nimissionLink);
			}

			editor.putString(LINK_MISSION_DONE, jsonArr.toString());

			editor.commit();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Rewrites the list without any copy of the link. Null or empty input returns before
	 * preferences are touched.
	 */
	public void remove(String nimissionLink) {

		try {
			if (nimissionLink == null || "".equals(nimissionLink)) {
				return;
			}
			Mylog.d(TAG, "Normal or#############previous info removing");
			SharedPreferences prefWrite = mContext.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefWrite.edit();

			String tempMissionLink = null;
			ArrayList<String> arrMissionLinks = getMissionLink();
			JSONArray jsonArr = new JSONArray();

			for (int i = 0; i < arrMissionLinks.size(); i++) {
				tempMissionLink = arrMissionLinks.get(i);
				if (!nimissionLink.equals(tempMissionLink)) {
					jsonArr.put(arrMissionLinks.get(i));
				}
			}

			// 예외처리
			if (nimissionLink != null && "".equals(nimissionLink)) {
				jsonArr.put(nimissionLink);
			}

			// If the stored list was already empty, the key is written as null, which removes it.
			// Removing the last link writes "[]" instead. getMissionLink reads both as an empty
			// list.
			if (arrMissionLinks != null && arrMissionLinks.isEmpty() == false) {
				editor.putString(LINK_MISSION_DONE, jsonArr.toString());

			} else {

				editor.putString(LINK_MISSION_DONE, null);
			}

			editor.commit();
			return;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Returns a new list and never null. An absent, empty or unparsable entry gives an empty list,
	 * and optString turns elements that are not strings into their text.
	 */
	public ArrayList<String> getMissionLink() {
		ArrayList<String> arrMissionLinks = new ArrayList<String>();
		String missionLink = null;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(PREF_FILENAME_WRITE, 0);
			String jsonStr = pref.getString(LINK_MISSION_DONE, null);
			Mylog.d(TAG, "###################get previous abnormal missionLink");
			if (jsonStr != null) {
				if (jsonStr.length() > 0) {
					try {
						JSONArray jsonArr = new JSONArray(jsonStr);
						for (int i = 0; i < jsonArr.length(); ++i) {
							missionLink = jsonArr.optString(i);
							arrMissionLinks.add(missionLink);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrMissionLinks;
	}

	public void removeAllMissionLink() {
		try {
			Mylog.d(TAG, "################################ removeMissionLink ################################");
			SharedPreferences prefWrite = mContext.getSharedPreferences(PREF_FILENAME_WRITE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefWrite.edit();
			// Stores an empty string rather than removing the key; getMissionLink reads this as an
			// empty list.
			editor.putString(LINK_MISSION_DONE, "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
