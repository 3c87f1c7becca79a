/*
 * A started service that shows a toast when it is created, when each start request arrives and
 * when it is destroyed. onDestroy also clears the static isRunning flag.
 */
package com.rendatro.notifications;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class NotificationService extends Service {

    /**
     * Static, so other code can read it without holding a service instance. onDestroy resets it to
     * false.
     */
    public static boolean isRunning;
    private NotificationManager mNotificationManager;
    private int SIMPLE_NOTIFICATION_ID;

    @Override
    public IBinder onBind(Intent arg0) {
        Log.e("onBind","Not yet implemented");
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        Log.e("onCreate","Service was Created");
        Toast.makeText(this, "Service was Created", Toast.LENGTH_LONG).show();

    }


    @Override
    public void onStart(Intent intent, int startid) {

        Toast toast = Toast.makeText(this, "Service Started", Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onDestroy() {
        isRunning = false;
        Toast toast = Toast.makeText(this, "Service Destroyed", Toast.LENGTH_LONG);
        toast.show();

    }

    private void generateNotification(Context context, String message) {

        int apiLevel = Build.VERSION.SDK_INT;

    }
}
