/*
 * Checks connectivity through ConnectivityManager; the second method only forwards to the first,
 * so both always give the same answer.
 */
package com.rendatro.asist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	/**
	 * True when the device has an active, connected network.
	 */
	public static boolean isAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and a missing active network both end as false rather than throwing.
		NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isAvailable1(Context context) {
		return isAvailable(context);
	}
}
