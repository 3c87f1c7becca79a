/*
 * Broadcasts BADGE_COUNT_UPDATE with the count, this package's name and the launcher activity's
 * class name, which is looked up from MainActivity on every call.
 */
package com.rendatro.notifications;

import android.content.Context;
import android.content.Intent;

import asist.Logs;

import com.rendatro.app.MainActivity;

/**
 * Sets the unread count on the launcher icon through the launchers' badge broadcast.
 */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        String launcherClassName = MainActivity.getLauncherClassName(context);
        // Without a launcher class the broadcast could not name the icon, so the call only logs
        // and sends nothing.
        if (launcherClassName == null) {
            Logs.Show("BadgeUtils", "setBadge => no launcher activity");
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
        Logs.Show("BadgeUtils", "setBadge => " + count);
    }
}
