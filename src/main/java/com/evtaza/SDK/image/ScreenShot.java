package com.evtaza.SDK.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.evtaza.SDK.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Saves bitmaps or view captures as image files. Exceptions never leave these methods; the
 * returned path is the only result.
 */
public class ScreenShot {
	/**
	 * 입력 받은 비트맵을 시스템의스크린샷 폴더에 이미지 파일로 저장하고, 저장된 파일 경로를 반환합니다.
	 * 
	 * @param : context, 비트맵
	 * @return : 파일 경로(String)
	 */
	public String captureToSystemScreenShotFolder(Context context, Bitmap bitmap) {
		File systemScreenShotFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Saves go to a Screenshots folder under the shared Pictures directory, which is created
		// on save if absent.
		File screenShotFolder = new File(systemScreenShotFolder, "Screenshots");
		
		String directory = screenShotFolder.getAbsolutePath();
		String fileName = getScreenShotFileName();

		return saveBitmap(context, bitmap, directory, fileName);
	}

	/**
	 * 입력 받은 비트맵을 입력 받은 파일 위치에 지정한 파일명으로 저장합니다.
	 * 
	 * @param : 액티비티 컨텍스트, 비트맵, 파일 위치, 파일명
	 * @return : 파일 경로(String)
	 */
	public String captureToPath(Context context, Bitmap bitmap, String directory, String fileName) {
		return saveBitmap(context, bitmap, directory, fileName);
	}

	/**
	 * 입력 받은 비트맵을 해당 앱의 스크린샷 미디어 경로에 이미지 파일로 저장하고, 저장된 파일 경로를 반환합니다.
	 * 
	 * @param : context, 비트맵
	 * @return : 파일 경로(String)
	 */
	public String captureToApplicationDataFolder(Context context, Bitmap bitmap) {
		String destFolder = Utils.getAppCaptureDirectory(context);
		String fileName = getScreenShotFileName();

		return saveBitmap(context, bitmap, destFolder, fileName);
	}

	private String saveBitmap(Context context, Bitmap bitmap, String directory, String fileName) {
		File file = null;
		String strFilePath = "";

		try {
			file = new File(directory);
			if (!file.isDirectory()) {
				file.mkdirs();
			}

			String dir = directory;
			String imageName = fileName;

			// Only one trailing slash is dropped here and one leading slash below, so "/a/b/" with
			// "/c.png" joins to "/a/b/c.png". An empty directory or file name makes substring
			// throw, and an empty path is returned.
			if ("/".equals(directory.substring(directory.length() - 1, directory.length()))) {
				dir = directory.substring(0, directory.length() - 1);
			}

			if ("/".equals(fileName.substring(0, 1))) {
				imageName = fileName.substring(1, fileName.length());
			}

			String fullFilePath = dir + "/" + imageName;

			FileOutputStream outputStream = new FileOutputStream(fullFilePath);
			
			boolean bWritten;
			try {
				bWritten = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			} finally {
				outputStream.close();
			}
			// Set only once the file is written, so a failed write returns an empty string.
			if (bWritten)
				strFilePath = fullFilePath;
			// Asks the media scanner to scan the new file so it can show up in media
			// apps.
			MediaScannerConnection.scanFile(context, new String[] { fullFilePath }, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strFilePath;

	}

	/**
	 * 현재 액티비티 또는 다이얼로그 화면에 캡쳐 및 앱 전용 폴더에 저장.
	 */
	public void captureViewToApplicationDataFolder(Context context, View view) {
		String destFolder = Utils.getAppCaptureDirectory(context);
		String fileName = getScreenShotFileName();

		saveScreenImage(context, view, destFolder, fileName);
	}

	/**
	 * 현재 화면에 캡쳐 및 시스템 스크린샷 폴더에 저장
	 * 
	 * @param context
	 *            : 기준 액티비티<br/>
	 * @param view
	 *            : 캡쳐 할 레이아웃<br/>
	 * @param directory
	 *            : 사용되지 않음<br/>
	 * @param fileName
	 *            : 저장될 파일 명<br/>
	 */
	public void captureView(Context context, View view, String directory,
			String fileName) {

		File systemScreenShotFolder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File screenShotFolder = new File(systemScreenShotFolder, "Screenshots");
		String destFolder = screenShotFolder.getAbsolutePath();

		saveScreenImage(context, view, destFolder, fileName);
	}

	private String saveScreenImage(Context context, View view, String directory, String fileName) {

		File file = null;
		String fullFilePath = "";

		try {

			// The cache must be on for getDrawingCache to render the view. The finally block turns
			// it off, which discards the cached bitmap, so compression has to finish inside the
			// try.
			view.setDrawingCacheEnabled(true);
			Bitmap screenBitmap = view.getDrawingCache();

			file = new File(directory);
			if (!file.isDirectory()) {
				file.mkdirs();
			}

			String dir = directory;
			String imageName = fileName;

			if ("/".equals(directory.substring(directory.length() - 1, directory.length()))) {
				dir = directory.substring(0, directory.length() - 1);
			}

			if ("/".equals(fileName.substring(0, 1))) {
				imageName = fileName.substring(1, fileName.length());
			}

			fullFilePath = dir + "/" + imageName;

			FileOutputStream out = new FileOutputStream(fullFilePath);

			try {
				screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			MediaScannerConnection.scanFile(context, new String[] { fullFilePath }, null, null);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			view.setDrawingCacheEnabled(false);
		}

		return fullFilePath;
	}

	/**
	 * Names have one-second resolution, so two captures in the same second share a name and the
	 * later file overwrites the earlier.
	 */
	private String getScreenShotFileName() {
		String fileName = "";
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1: January is 0 and is written as "01".
		fileName = fileName.concat("Screenshot_")
				.concat(String.format("%04d", today.get(Calendar.YEAR)))
				.concat("-")
				.concat(String.format("%02d", today.get(Calendar.MONTH) + 1))
				.concat("-")
				.concat(String.format("%02d", today.get(Calendar.DAY_OF_MONTH)))
				.concat("-")
				.concat(String.format("%02d", today.get(Calendar.HOUR_OF_DAY)))
				.concat("-")
				.concat(String.format("%02d", today.get(Calendar.MINUTE)))
				.concat("-")
				.concat(String.format("%02d", today.get(Calendar.SECOND)))
				.concat(".jpg");
		return fileName;
	}

}
