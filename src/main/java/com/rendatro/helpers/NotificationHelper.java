/*
 * Posts a system notification that opens NotificationsActivity when tapped, optionally carrying an
 * id under IntentKeys.getDataKey(). createNotification builds the intent and PendingIntent,
 * configures a NotificationCompat builder, and on Android O and later registers the channel the
 * notification must belong to before posting it.
 */
package com.rendatro.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.rendatro.app.NotificationsActivity;
import com.rendatro.app.R;
import com.rendatro.asist.IntentKeys;

public class NotificationHelper {

    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    public NotificationHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * id must be non-null; an empty string leaves the extra out.
     */
    public void createNotification(String title, String subject, String id) {

        Intent notificationIntent = new Intent(this.mContext, NotificationsActivity.class);
        if (!id.equals("")) {
            notificationIntent.putExtra(IntentKeys.getDataKey(), id);
        }
        // SINGLE_TOP lets an activity already at the top of the task receive the intent instead of
        // stacking a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // its extras for every posted notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_imc_small);

        mBuilder = new NotificationCompat.Builder(this.mContext);

        mBuilder.setSmallIcon(R.drawable.icon_imc_smallest_1).setLargeIcon(bitmap);

        // The later setAutoCancel(true) is the one that takes effect, so tapping the notification
        // removes it.
        mBuilder.setContentTitle(title)
                .setContentText(subject)
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        mNotificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel's user-visible name is taken from this notification's title.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values are milliseconds, alternating wait and vibrate, starting with a 100 ms delay.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 makes each new notification replace the previous one.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
