/*
 * Sends log output to android.util.Log under one tag, with the caller's label in brackets, e.g.
 * d("init", "x") logs "[init] x" under "[kitSDK]". Each call does nothing while DEBUG is false.
 */
package com.evtaza.SDK;

import android.util.Log;

/**
 * 로그 및 디버깅용 로그 함수들.
 */
public class Mylog {
	public static String DEBUG_TAG = "[kitSDK]";
	/**
	 * Shared by the whole SDK; KitManager.setDebugMode turns it on.
	 */
	public static boolean DEBUG = false; //절대적으로 필요한 사항외에는 false

	public static void v(String c, String log) {
		if(DEBUG) Log.v(DEBUG_TAG, "[" +c +"] "+ log);
	}
	public static void d(String c, String log) {
		if(DEBUG) Log.d(DEBUG_TAG, "[" +c +"] "+ log);
	}
	public static void i(String c, String log) {
		if(DEBUG) Log.i(DEBUG_TAG, "[" +c +"] "+ log);
	}
	public static void w(String c, String log) {
		if(DEBUG) Log.w(DEBUG_TAG, "[" +c +"] "+ log);
	}
	public static void e(String c, String log) {
		if(DEBUG) Log.e(DEBUG_TAG, "[" +c +"] "+ log);
	}
	
}
