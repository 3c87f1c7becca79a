/*
 * Schedules a one-shot alarm that broadcasts to MyScheduleReceiver about a second later, and runs
 * as a started service that sends a notification through NotificationUtils when a network is
 * available. startReceiver stops any running instance before setting the alarm; stopReceiver stops
 * the service only if it is running. Both log any exception and let it go no further.
 */
package com.rendatro.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import asist.Logs;

import com.rendatro.asist.Is;
import com.rendatro.asist.Network;

public class NotifyService extends Service {
	
	final static int RQS_STOP_SERVICE = 1;
	private static String TAG = NotifyService.class.getSimpleName();
	final static String STOP_SERVICE_BROADCAST_KEY = "StopServiceBroadcastKey",ACTION = "NotifyServiceAction";
	private NotificationUtils notificationUtils;
	
	public static void startReceiver(Activity activity){
		try{
			if(Is.ServiceRunning(activity, NotifyService.class))
				stopReceiver(activity);
			
			Intent myReceiver = new Intent(activity,MyScheduleReceiver.class);
			// The fixed request code and flags 0 mean repeated calls get a matching PendingIntent,
			// so the new alarm replaces any earlier pending one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 234324243, myReceiver, 0);
			AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			// After 1 second
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000), pendingIntent);
			Logs.Show(TAG, "startReceiver");
		}catch(Exception e){Logs.Show(TAG, "startReceiver => Exception",e);}
	}
	
	public static void stopReceiver(Activity activity){
		try{
			if(Is.ServiceRunning(activity, NotifyService.class)){
				Intent intent = new Intent(activity, NotifyService.class);
				activity.stopService(intent);
				Logs.Show(TAG, "stopReceiver");
			}
		}catch(Exception e){Logs.Show(TAG, "stopReceiver => Exception",e);}
	}
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	
	@Override
	public void onCreate() {
		// Built here so onStartCommand always has a helper.
		notificationUtils = new NotificationUtils(getApplicationContext());
		
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts while offline send nothing and schedule no retry.
		if (Network.isAvailable(this))
			notificationUtils.SendNotification();
		// Returns the base Service start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
