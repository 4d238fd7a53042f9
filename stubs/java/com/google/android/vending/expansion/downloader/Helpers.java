// Stand-in for the Play APK Expansion downloader library class of the same name (never published
// to Maven Central); only the one method engine/app/TSystem.java uses.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public class Helpers {
	/** "main." or "patch." + versionCode + "." + package name + ".obb". */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}
}
