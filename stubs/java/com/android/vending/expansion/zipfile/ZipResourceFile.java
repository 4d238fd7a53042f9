// Stand-in for the Play APK Expansion zip_file library class of the same name (never published to
// Maven Central); only the two members engine/app/TSystem.java uses.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Read-only view of one expansion (.obb) zip file. The constructor throws when the file is missing
 * or is not a zip, so TSystem.ExpansionFileRead returns null and loaders fall back to assets.
 */
public class ZipResourceFile {
	ZipFile mZipFile;

	public ZipResourceFile(String zipFileName) throws IOException {
		mZipFile = new ZipFile(zipFileName);
	}

	/** The entry's contents, or null when the zip has no such entry. */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = mZipFile.getEntry(assetPath);
		if (entry == null)
			return null;
		return mZipFile.getInputStream(entry);
	}
}
