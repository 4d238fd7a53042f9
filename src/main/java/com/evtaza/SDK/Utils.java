package com.evtaza.SDK;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * A readable file path for a picked content or file URI. When the media store gives no
	 * readable path (scoped storage), the content is copied into the app's cache directory and
	 * that copy's path is returned. Null on failure.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) return null;
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		try {
			String ext = "jpg";
			String type = context.getContentResolver().getType(uri);
			if (type != null && type.startsWith("image/")) {
				ext = type.substring("image/".length());
			}
			File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "." + ext);
			try (InputStream in = context.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(copy)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The app's external files directory, or its internal files directory when external storage
	 * is not available.
	 */
	public static String getExternalDataDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) dir = context.getFilesDir();
		return dir.getAbsolutePath();
	}

	/**
	 * Must stay getExternalDataDirectory + "/capture": KitWebview lists and accepts screenshots
	 * only from there.
	 */
	public static String getAppCaptureDirectory(Context context) {
		return getExternalDataDirectory(context) + "/capture";
	}
}
