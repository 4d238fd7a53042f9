package com.evtaza.SDK.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.evtaza.SDK.Mylog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images into ImageViews. Downloads run on a small shared thread pool, and decoded
 * bitmaps are kept in a shared memory cache keyed by URL.
 */
public class KITImageLoader {
	private static final int TIMEOUT = 15000;
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	public KITImageLoader(Context context) {
	}

	/**
	 * Call on the UI thread. A cached bitmap is set at once; otherwise it is set on the UI thread
	 * after the download. On failure the view stays as it is.
	 */
	public void DisplayImageRemote(final String url, final ImageView view) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) return;
				memoryCache.put(url, bitmap);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Mylog.w("KITImageLoader", "download failed: " + url);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
