/*
 * Turns the upload server's JSON reply into a NetResult by reading status_code, message and
 * result.
 */
package com.evtaza.SDK.net;

import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.data.NetResult;

import org.json.JSONObject;

public class KitJSONParser {
	String TAG = "KitJSONParser";
 
	
	public NetResult ParsingJSONForUploadingImage(String szRequestedData) {
		NetResult rt = null;
		
		// Null or empty input returns null rather than a NetResult. KitUploadAndSaveManager then
		// shows a failure without a status code.
		if (null == szRequestedData || 0 == szRequestedData.length()) {
			return rt;
		}
		
		rt = new NetResult();
		
		Mylog.d(TAG, szRequestedData); //실제 보여주고자 하는 데이터로 return 되어 질 string
		
		JSONObject object;
		try {
			object = new JSONObject(szRequestedData);
		
			/*{"result":"","message":"","status_code":"100"}; */
			rt.statusCode = object.getInt("status_code");
			rt.message = object.getString("message");
			rt.uploadPath = object.getString("result");
		} catch (Exception e) {
			// A missing or mistyped key stops parsing at that point, but the NetResult is still
			// returned with the fields set before it. For example, a reply without "message" keeps
			// only statusCode.
			e.printStackTrace();
			Mylog.e(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}
		
		return rt;
	}

}
