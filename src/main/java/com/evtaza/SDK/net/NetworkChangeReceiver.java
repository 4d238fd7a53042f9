/*
 * Retries stored mission links when a broadcast arrives. onReceive reads the list through
 * MissionDoneChecker. If the list is non-empty and KitManager has a current activity, it starts a
 * MissionDoneThread. That thread requests each link with KitNetwork.requestGET and, on the UI
 * thread, removes the link from the store when the reply's err_code is "200".
 */
package com.evtaza.SDK.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.Mylog;

import java.util.ArrayList;

/**
 * Check if the network status changed
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Mylog.d("NetworkChangeReceiver", "OnReceive");

			MissionDoneChecker missionDoneChecker = new MissionDoneChecker(context);

			ArrayList<String> arrMissionLinks = missionDoneChecker.getMissionLink();
			if (arrMissionLinks != null && arrMissionLinks.size() > 0) {
				// With no current activity nothing is retried, and the links stay stored for a
				// later broadcast.
				Activity activity = KitManager.getCurrentActivity();
				if(activity != null) {
					MissionDoneThread mdThread = new MissionDoneThread(activity, arrMissionLinks);
					mdThread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * 이전에 실패한 미션 링크를 다시 요청하고, 성공한 링크는 목록에서 제거한다.
	 */
	private class MissionDoneThread extends Thread implements Runnable {
		Activity mActivity;
		ArrayList<String> arrMissionLinks;

		public MissionDoneThread(Activity activity, ArrayList<String> arrMissionLinks) {
			this.mActivity = activity;
			this.arrMissionLinks = arrMissionLinks;
		}

		@Override
		public void run() {
			try {
				int cnt = -1;
				// Links are requested one at a time. An exception from any request or map
				// conversion ends the loop and leaves the remaining links untried and still
				// stored.
				for (final String missionLink : arrMissionLinks) {
					cnt++;
					String resJSONstr = KitNetwork.requestGET(missionLink, mActivity);
					Mylog.e("NetworkChangeReceiver", "[" + cnt + "]missionLink:" + missionLink);
					Mylog.e("NetworkChangeReceiver", "[" + cnt + "]resJSONstr:" + resJSONstr);
					final String err_code = (String)KitNetwork.toMapFromJSONstr(resJSONstr).get("err_code");
					// Removal is posted to the UI thread, so it can run after this loop has moved
					// on. Each removal reads and rewrites the whole stored list.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if ("200".equals(err_code)) {
								MissionDoneChecker missionChecker = new MissionDoneChecker(mActivity);
								missionChecker.remove(missionLink);
							}
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
