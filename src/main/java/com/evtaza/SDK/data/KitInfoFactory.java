package com.evtaza.SDK.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.evtaza.SDK.net.KitConstant;
import com.evtaza.SDK.net.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds the kit server URLs and the device information sent with them.
 */
public class KitInfoFactory {
	/**
	 * The kit server host, the same one KitPopupDialog uses for relative image paths.
	 */
	private static final String KIT_HOST = "http://console.sdk-host.example";
	private static final String PREF_DEVICE_UUID = "Kit-DeviceUUID";

	private Context mContext;
	private String appKey;
	/**
	 * Kept for the server's parameter encryption. That algorithm is unknown, so cryptParams does
	 * not use it.
	 */
	private String secretKey;

	public KitInfoFactory(Context context, String appKey, String secretKey) {
		this.mContext = context;
		this.appKey = appKey;
		this.secretKey = secretKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getKitURL(String type, String userExtID) {
		return getKitURL(type, userExtID, null, null);
	}

	public String getKitURL(String type, String userExtID, String jsonData) {
		return getKitURL(type, userExtID, null, jsonData);
	}

	/**
	 * host + "/api/" + type for the JSON APIs (check-in, userAction, gameaction), host + "/kit/" +
	 * type for the web pages. The query holds appKey and p, the encoded form of uuid, userExtID,
	 * lang and, when not null, missionKey and data.
	 */
	public String getKitURL(String type, String userExtID, String missionKey, String jsonData) {
		String path;
		if (type.equals("check-in") || type.equals("userAction") || type.equals("gameaction")) {
			path = "/api/" + type;
		} else {
			path = "/kit/" + type;
		}

		String query = "uuid=" + encode(getDeviceUuid().toString())
				+ "&userExtID=" + encode(userExtID)
				+ "&lang=" + encode(getLangCode());
		if (missionKey != null) query += "&missionKey=" + encode(missionKey);
		if (jsonData != null) query += "&data=" + encode(jsonData);

		return KIT_HOST + path + "?appKey=" + encode(appKey) + "&p=" + cryptParams(query);
	}

	/**
	 * The kit server's real encryption with secretKey is unknown. This is only URL-safe Base64 of
	 * the UTF-8 bytes (no padding, no line breaks): an encoding, not encryption.
	 */
	public String cryptParams(String plainQuery) {
		try {
			return Base64.encodeToString(plainQuery.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Random on the first call, then read back from kit_prefs.xml.
	 */
	public UUID getDeviceUuid() {
		SharedPreferences prefs = mContext.getSharedPreferences(KitConstant.PREFS_FILE, Context.MODE_PRIVATE);
		String uuid = prefs.getString(PREF_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(PREF_DEVICE_UUID, uuid).commit();
		}
		return UUID.fromString(uuid);
	}

	/**
	 * Returns the literals "ko" or "en", because callers compare the result with ==.
	 */
	public String getLangCode() {
		if ("ko".equals(Locale.getDefault().getLanguage())) {
			return "ko";
		}
		return "en";
	}

	/**
	 * URL-encoded key=value pairs joined with '&'. URLEncoder also encodes quotes, so the result
	 * can go inside a single-quoted JavaScript string.
	 */
	public String getDeviceInfo() {
		String appVersion = "";
		try {
			appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int networkType = NetworkUtil.NETWORK_TYPE_NONE;
		try {
			networkType = NetworkUtil.checkCurrentNetworkType(mContext);
		} catch (SecurityException e) {
			// getNetworkType needs READ_PHONE_STATE on newer platforms
			e.printStackTrace();
		}

		return "uuid=" + encode(getDeviceUuid().toString())
				+ "&appKey=" + encode(appKey)
				+ "&model=" + encode(Build.MODEL)
				+ "&os=" + encode("Android " + Build.VERSION.RELEASE)
				+ "&appVersion=" + encode(appVersion)
				+ "&lang=" + encode(getLangCode())
				+ "&network=" + networkType;
	}

	private static String encode(String value) {
		if (value == null) return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
