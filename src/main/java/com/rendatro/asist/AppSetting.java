/*
 * Reads the app's own version name from the package manager, and falls back to an empty string
 * when the lookup throws.
 */
package com.rendatro.asist;

import android.content.Context;

public class AppSetting {

	/**
	 * The manifest's versionName, or "" when it cannot be read.
	 */
	public static String AppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
