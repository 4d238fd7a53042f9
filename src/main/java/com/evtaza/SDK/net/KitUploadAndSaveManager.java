/*
 * Uploads a local image and blocks the caller until the outcome is known. multiPartUpload starts a
 * worker thread. That thread builds an UploadImageInfo from IMAGE_UPLOAD_URL, the app key, the
 * encrypted p parameter and the path, and sends it through KitMultiPartUpload. It then posts the
 * result to the UI handler, which shows a toast, stores the returned path and releases the latch
 * the caller waits on.
 */
package com.evtaza.SDK.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.data.KitInfoFactory;
import com.evtaza.SDK.data.NetResult;
import com.evtaza.SDK.data.UploadImageInfo;

import java.util.concurrent.CountDownLatch;

public class KitUploadAndSaveManager {
	/**
	 * These are copied from KitManager's static fields when this object is created. A manager
	 * built before the kit starts keeps the null values.
	 */
	Context kitContext = KitManager.kitContext;
	private Handler mUIHandler = KitManager.mUIHandler;
	private KitInfoFactory kitInfoFactory = KitManager.kitInfoFactory;


	/**
	 * Returns the server's upload path only when statusCode equals STATUS_CODE_200, and null
	 * otherwise. Do not call this on the thread mUIHandler runs on: await waits for a countDown
	 * that only a Runnable queued to that thread performs.
	 */
	public String multiPartUpload(final String localImagePath) throws InterruptedException {
		final String imagePath = localImagePath;
		// A one-element array lets the inner Runnable hand back the path, because captured locals
		// must be final.
		final String uploadPath[] = new String[1];
		final CountDownLatch latch = new CountDownLatch(1);

		Mylog.i("multiPartUpload", localImagePath);
		Thread netThread = new Thread(){
			@Override
			public synchronized void run() {
				try {
				if(kitContext == null)    {
					throw new Error("Kit was NOT started.");
				}
				KitMultiPartUpload multiPartUpload = new KitMultiPartUpload();

				String appKey = kitInfoFactory.getAppKey();
				String p = getP_Param();

				UploadImageInfo uploadImageInfo = new UploadImageInfo(
						KitConstant.IMAGE_UPLOAD_URL,
						appKey,
						p,
						imagePath);

				final NetResult netResult = multiPartUpload.sendSaveImage(uploadImageInfo);

				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						if (netResult != null && netResult.statusCode == NetResult.STATUS_CODE_200) {
							Toast.makeText(kitContext, "정상적으로 이미지가 업로드 되었습니다.", Toast.LENGTH_SHORT).show();
							uploadPath[0] = netResult.uploadPath;
						} else if (netResult != null) {
							Toast.makeText(kitContext, "이미지 업로드에 실패하였습니다."+"["+netResult.statusCode+"]:"+netResult.message, Toast.LENGTH_SHORT).show();;
						} else {
							Toast.makeText(kitContext, "이미지 업로드에 실패하였습니다.", Toast.LENGTH_SHORT).show();;
						}
						// 실패해도 대기 중인 호출자를 깨운다 (결과는 null)
						latch.countDown();
						if (netResult != null) {
							Mylog.d("multiPartUpload", "업로드 결과["+netResult.statusCode+"]:"+netResult.message);
						}
					}
				});
				} catch (Throwable e) {
					e.printStackTrace();
					// Any throw before the post, including the Error for an unstarted kit, still
					// releases the waiting caller. The caller then gets null.
					latch.countDown();
				}
			}
		};
		netThread.start();
		latch.await();
		return uploadPath[0];
	}

	/**
	 * Builds a query string holding only the URL-encoded uuid and encrypts it with
	 * kitInfoFactory.cryptParams.
	 */
	private static String getP_Param(){

		Uri.Builder builder = new Uri.Builder();

		// uuid
		String uuid = KitManager.getUUID();
		builder.appendQueryParameter("uuid", uuid);

		// p파라미터
        String param = builder.build().toString();
        // Uri.Builder renders a URI that has only a query as "?uuid=…", so dropping the first
        // character leaves "uuid=…".
        if(param.charAt(0) == '?') {
            // 맨앞에 ? 떼내기
            param = param.substring(1);
        }
        Mylog.d("KitUploadAndSaveManager", "p : "+param);

        //암호화
        param = KitManager.kitInfoFactory.cryptParams(param);
        return param;
	}
}
