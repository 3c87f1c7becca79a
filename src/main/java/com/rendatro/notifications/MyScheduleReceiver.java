/*
 * Keeps a repeating alarm that starts NotifyService about every ten minutes. Each broadcast
 * received calls triggerNotification. That method cancels any alarm for the same PendingIntent and
 * registers a new inexact repeating one, so repeated broadcasts reset the schedule instead of
 * stacking alarms.
 */
package com.rendatro.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import asist.Logs;

/**
 * When this receiver fires, it (re)schedules the repeating alarm that starts {@code NotifyService}.
 */
public class MyScheduleReceiver extends BroadcastReceiver {
    private String TAG="MyScheduleReceiver";
    public static final String BROADCAST_ACTION = "com.rendatro.notifications.displayevent";
    /**
     * 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
     */
    private static final long REPEAT_TIME=10*60*1000;
    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.Show(TAG,"onReceive");
        triggerNotification(context,REPEAT_TIME);

    }

    public void triggerNotification(Context context,long repeat_time)
    {
        try {
            Logs.Show(TAG,"triggerNotification => Start => repeat_time : "+repeat_time);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, NotifyService.class);
            // Request code 0 and the same service intent give the same PendingIntent identity on
            // every call, which is what lets cancel match and remove the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                    i, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pendingIntent);
            // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The first run comes
            // one interval from now and then repeats every interval, and the system may shift the
            // exact times.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() +
                            repeat_time, repeat_time, pendingIntent);
        }catch(Exception ex){
            Logs.Show(TAG,"triggerNotification => Exception => "+ex.getMessage(),ex);
        }
    }
}
