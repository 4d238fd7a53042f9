package com.evtaza.SDK.image;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Serves local image files to the kit web view as URI_PREFIX + absolute path, read-only. KitManager
 * replaces URI_PREFIX with one carrying the app or provider key, which must match the authority
 * declared in the manifest.
 */
public class LocalFileContentProvider extends ContentProvider {
	public static String URI_PREFIX = "content://com.evtaza.SDK.image.LocalFileContentProvider/";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(uri.getPath());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		if (path == null || path.lastIndexOf('.') < 0) return null;
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
