/*
 * Two helpers: one passes notification clearing on to NotificationUtils, the other scans the
 * running services for a class.
 */
package com.rendatro.asist;

import android.app.ActivityManager;
import android.content.Context;

import com.rendatro.notifications.NotificationUtils;

public class Is {

	public static void ClearNotifications(Context context) {
		NotificationUtils.clearNotifications(context);
	}

	/**
	 * True when a service of the given class is running in this app.
	 */
	public static boolean ServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and the fully qualified class name is
		// compared, so two classes that share a simple name are not confused.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName()))
				return true;
		}
		return false;
	}
}
