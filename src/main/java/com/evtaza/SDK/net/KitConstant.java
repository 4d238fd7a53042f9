/*
 * Holds shared constants for the net package: the image upload endpoints, the charset sent with
 * multipart uploads, and preference file and key names. The URL and charset fields are not final,
 * so code can reassign them at runtime.
 */
package com.evtaza.SDK.net;

public class KitConstant {

	
	public static final int PICK_FROM_FILE = 130;
	public static String IMAGE_UPLOAD_AND_POST_URL = "https://console.sample-host.example/api/uploadBinaryImageAndPost";
	public static String IMAGE_UPLOAD_URL = "https://console.sample-host.example/api/uploadBinaryImageReturnURL";
	
	/**
	 * Sent as the Accept-Charset header by KitHttpRequest.getHttpEntity.
	 */
	public static String charset = "UTF-8";
	
	//공통 되는 부분 - sharedPreference
	public static final String PREFS_FILE = "kit_prefs.xml";
	public static final String GAME_PREFS_FILE = "gameparty_prefs.xml";
	
	public static final String PREFS_CONNECTED = "Kit-Connected";
	public static final String PREFS_ROOMKEY = "RoomKey";
}
