/*
 * Builds a multipart form from an UploadImageInfo with fields appKey, p and the local file as
 * imagePath. It posts the form with KitHttpRequest.getHttpEntity to the info's upload server URL
 * and parses the reply with KitJSONParser into a NetResult.
 */
package com.evtaza.SDK.net;

import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.data.NetResult;
import com.evtaza.SDK.data.UploadImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class KitMultiPartUpload{
    
	private final String TAG = "KitMultiPartUpload";

	public KitMultiPartUpload() {
	}
	
	/**
	 * Returns null for null input. It also returns null when the reply is empty, as after a failed
	 * request, and when building the form throws. Otherwise it returns the parsed NetResult.
	 */
	public NetResult sendSaveImage(UploadImageInfo uploadImageInfo) {
		NetResult rt = null;
		if(uploadImageInfo != null){
			if(uploadImageInfo != null) {
				Mylog.i(TAG, uploadImageInfo.getLocalImagePath());
				StringBuilder sbDownload = new StringBuilder();
				try {
					MultipartEntity reqEntity = new MultipartEntity();
					reqEntity.addPart("appKey", new StringBody(uploadImageInfo.getAppKey()));
					reqEntity.addPart("p", new StringBody(uploadImageInfo.getP()));

					File file = new File(uploadImageInfo.getLocalImagePath());
					FileBody bin = new FileBody(file);
					reqEntity.addPart("imagePath", bin);

					// Serialises the whole form into memory, file bytes included, only so it can
					// be logged. A write failure is printed and the upload still goes ahead.
					ByteArrayOutputStream out = new ByteArrayOutputStream();

					try {
						reqEntity.writeTo(out);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Mylog.e(TAG, "Multipart="+out.toString());


					//http request
					KitHttpRequest KitHttp = new KitHttpRequest();
					// Blocks the current thread until the POST finishes or times out.
					KitHttp.getHttpEntity(uploadImageInfo.getUploadServerUrl(), reqEntity, sbDownload);
					String szReturnJSON = sbDownload.toString();


					//parsing
					KitJSONParser KitJsonParser = new KitJSONParser();

					rt = KitJsonParser.ParsingJSONForUploadingImage(szReturnJSON);


				} catch (Exception e) {
					e.printStackTrace();
					Mylog.e(TAG, "getMynotiList e: " + e);
				}
			}
		}
		return rt;
	}
	
}
