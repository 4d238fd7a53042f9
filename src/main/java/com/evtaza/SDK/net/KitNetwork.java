package com.evtaza.SDK.net;

import android.app.Activity;

import com.evtaza.SDK.Mylog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking GET requests to the kit server and JSON/Map conversion of their data.
 */
public class KitNetwork {
	/**
	 * Connect and read timeout in milliseconds, the same as KitHttpRequest.
	 */
	private static final int TIMEOUT = 60000;

	/**
	 * Returns the response body, or "" when there is no network or the request fails. It blocks,
	 * so call it off the UI thread.
	 */
	public static String requestGET(String url, Activity act) {
		HttpURLConnection conn = null;
		try {
			if (act != null && !NetworkUtil.IsNetworkAvailable(act)) {
				Mylog.w("requestGET", "network is not available");
				return "";
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);

			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Top-level members of a JSON object. Every value becomes a String (numbers and booleans with
	 * String.valueOf, nested objects and arrays as JSON text); a JSON null stays null. Null, empty
	 * or invalid input gives an empty map, never null.
	 */
	public static Map<String, Object> toMapFromJSONstr(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (json == null || json.length() == 0) {
			return map;
		}
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
			}
		} catch (JSONException e) {
			Mylog.e("toMapFromJSONstr", "invalid JSON: " + json);
			map.clear();
		}
		return map;
	}

	public static String toJSONstr(Map<String, Object> m) throws JSONException {
		return new JSONObject(m).toString();
	}
}
