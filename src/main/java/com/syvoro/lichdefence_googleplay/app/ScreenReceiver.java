/*
 * Reacts to system screen broadcasts: screen-off sets LichDefence2.OffMode and notifies TGame, and
 * unlocking recreates the GL view and sets RestoreMode.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import engine.app.TSystem;

class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			LichDefence2.OffMode= true;

			TGame.ScreenOff();

			TSystem.Debug("onReceive()", "전원키 끔");
		}
		else if ( intent.getAction().equals(Intent.ACTION_USER_PRESENT) ) {
			// 복원
			LichDefence2.me.CreateGLView();
			LichDefence2.RestoreMode= true;

			TSystem.Debug("onReceive()", "보안락에서 복귀 시작");
		}
	}

}
