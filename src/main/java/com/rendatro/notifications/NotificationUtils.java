/*
 * Fetches notifications for the stored login, saves the new ones locally and posts system
 * notifications. AsyncLoad reads the encrypted key and user name through LoginDataBaseAdapter,
 * downloads the list with GetTracksListFromUrl and hands it to InsertData. InsertData skips ids
 * already in NotificationsTable and reports through OnSyncNotifications. SendNotification runs
 * PlacesTaskNotification and posts one notification for the newest returned row through SetALarm.
 * CallNotification chooses NotificationHelper on Android 8 and newer, and the older builders below
 * that.
 */
package com.rendatro.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import asist.Logs;

import com.rendatro.app.MainActivity;
import com.rendatro.app.NotificationsActivity;
import com.rendatro.app.R;
import com.rendatro.asist.Column;
import com.rendatro.asist.Convert;
import com.rendatro.asist.Errors;
import com.rendatro.asist.IntentKeys;
import com.rendatro.asist.Static;
import com.rendatro.asist.StatusMessage;
import com.rendatro.helpers.GetTracksListFromUrl;
import com.rendatro.helpers.NotificationHelper;
import com.rendatro.interfaces.GetNotificationsListCallback;
import com.rendatro.interfaces.OnSyncNotifications;
import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.models.NotificationsListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.MyTaskParams;

import places.PlacesData;
import places.PlacesTaskListener;
import places.PlacesTaskNotification;

import sqllite.NotificationsTable;

public class NotificationUtils {
    private static final String CHANNEL_ID = "channel_01";
    private String TAG="NotificationUtils";
    private Context mContext;
    private NotificationsTable notificationTable;
    private LoginDataBaseAdapter loginDataBaseAdapter;
    // constructor
    public NotificationUtils(Context context) {
        // Builds the table and login adapters but opens neither. Each method opens and closes them
        // around its own work.
        this.mContext = context;
        notificationTable = new NotificationsTable(mContext);
        loginDataBaseAdapter=new LoginDataBaseAdapter(mContext);
        Logs.Show(TAG,"NotificationUtils : "+mContext);
    }

    void SendNotification()
    {
        // The task runs asynchronously, so SendNotification returns before anything is posted. The
        // listener fires later.
        new PlacesTaskNotification(mContext, new PlacesTaskListener() {
            @Override
            public void onPlacesReceived(String result, PlacesData userData, String url) {
                // Only an OK result with at least one row posts anything. Any other result is
                // dropped with no callback.
                if(result.equals(Errors.OK)) {
                    String userName=userData.getPlacesExtra().getUsername();
                    List<HashMap<Object, Object>> webServicePlaces = userData.getListData();
                    int count = webServicePlaces.size();
                    if (webServicePlaces.size() > 0) {

                        String append="";
                        // With 3 rows the title becomes "<name> (3 new)". A single row adds no
                        // suffix.
                        if(count>1)
                            append=" ("+count+" new)";
                        // only the newest entry is shown
                        for (int i = 0; i != 1; i++) {
                            HashMap<Object, Object> data = webServicePlaces.get(i);
                            // The full count is passed on so SetALarm sets the badge to the total,
                            // not to 1.
                            SetALarm(userName, data.get("name").toString()+append, data.get("description").toString(), count,"");
                        }
                    }
                }
            }
        }).execute(new MyTaskParams());

    }


    public static void clearNotifications(Context context) {
        // cancelAll removes every notification this app has posted, including ones from
        // showNotification_O and NotificationHelper.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void AsyncLoad(boolean sentNotification,String notifications_url,OnSyncNotifications onSyncNotifications) {
        try {

            // A null or empty URL fails right away through onFailed, before the database is
            // opened.
            if(notifications_url==null)
            {
                onSyncNotifications.onFailed("notifications_url null");
                return;
            }else if(notifications_url.isEmpty())
            {
                onSyncNotifications.onFailed("notifications_url empty");
                return;
            }
            // The login database is opened and closed around the two reads, so it is not held open
            // during the download.
            loginDataBaseAdapter = loginDataBaseAdapter.open();
            String encryptedKey = loginDataBaseAdapter.getSingleValue(Column.ENCRYPTED_KEY);
            String userName = loginDataBaseAdapter.getSingleValue(Column.USERNAME);
            loginDataBaseAdapter.close();
            // The code goes on only when a key is stored and it differs from Static.NOT_EXIST.
            // Otherwise onFailed reports an empty key.
            if (!Convert.ToString(encryptedKey).equals("") && !encryptedKey.equals(Static.NOT_EXIST) ) {

                 Logs.Show(TAG, "AsyncLoad => Line : 1 : "+notifications_url);
                // The download runs asynchronously, so this callback fires after AsyncLoad has
                // returned. userName and onSyncNotifications are captured for it.
                new GetTracksListFromUrl(mContext, new GetNotificationsListCallback() {

                    @Override
                    public void onGetNotificationsList(ArrayList<NotificationsListItem> result) {
                        Logs.Show(TAG, "AsyncLoad => Line : 5 : "+notifications_url);
                        Logs.Show(TAG, "AsyncLoad => result.size() : 6 : "+result.size());
                        // An empty list still counts as success and reports StatusMessage.OK
                        // without touching the table.
                        if (result.size() > 0) {
                                InsertData(result,sentNotification, userName,onSyncNotifications);

                        }else{
                            onSyncNotifications.onComplete(StatusMessage.OK);
                        }
                    }
                }).execute(notifications_url);
                Logs.Show(TAG, "AsyncLoad => Line : 2 : "+notifications_url);
            } else {
                Logs.Show(TAG, "AsyncLoad => Line : 3 : encryptedKey empty");
                onSyncNotifications.onFailed("encryptedKey empty");
            }
        } catch (Exception ex) {
            // This catch covers only the checks, the database reads and starting the task.
            // Exceptions inside the later callback are not caught here.
            Logs.Show(TAG,  "AsyncLoad => Line : 4 : " + ex);
            onSyncNotifications.onFailed(ex.getMessage());
        }

    }


    /**
     * Called from the download callback. It ends with onComplete on success, or with onFailed
     * carrying the exception message. Rows inserted before an exception stay in the table.
     */
    private void InsertData(ArrayList<NotificationsListItem> resultList, boolean sent_notification,String username,OnSyncNotifications onSyncNotifications) {
        try {
            notificationTable=notificationTable.open();

            for (int i = 0; i != resultList.size(); i++) {
                NotificationsListItem notification = resultList.get(i);
                int id = Convert.ToInt(notification.getId());
                // Existing ids are skipped, so running a sync again with the same list inserts
                // nothing new.
                if(!notificationTable.ifExist(id))
                {
                    String name = notification.getName();
                    String desc = notification.getDescription();
                    String datePost = notification.getDatePost();
                    notificationTable.insertEntry(username, id, name,  desc, datePost);

                    Logs.Show(TAG, "InsertData => ID : " + id);
                }else{
                    Logs.Show(TAG,"InsertData => ID : "+id+" Exists");
                }
            }
            notificationTable.close();

            Logs.Show(TAG, "******** GetAllItemsList : " + resultList.size());

            onSyncNotifications.onComplete(StatusMessage.OK);
        }catch(Exception ex){
            Logs.Show(TAG,"InsertData => Line : 183 :"+ex);
            onSyncNotifications.onFailed(ex.getMessage());
        }

    }

    public void CallNotification(String username, String title, String message,int count,String notificationData) {
        try{
            int apiLevel = Build.VERSION.SDK_INT;
            // API 26 and newer goes through NotificationHelper. API 11 to 25 uses SetALarm's
            // Notification.Builder, and anything older uses SetALarm_8's legacy constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //the device already supports api = 26
                NotificationHelper notificationHelper = new NotificationHelper(mContext);
                notificationHelper.createNotification(title, message,notificationData);
            } else if (apiLevel >= Build.VERSION_CODES.HONEYCOMB) {
                SetALarm(username, title, message, count,notificationData);
            }
            else
            {


                SetALarm_8(username,title,message,count,notificationData);
            }
        }catch (Exception ex)
        {
            Logs.Show(TAG, "****** CallNotification => " + ex);
        }
    }

    /**
     * Posts one notification under the fixed id 1, so each call replaces the one shown by the
     * previous call.
     */
    public void showNotification_O(Context context, String title, String body) {

        Intent notificationIntent = new Intent(context, NotificationsActivity.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = 1;
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance=0;
        NotificationCompat.Builder mBuilder;
        // From Android 8 a notification needs an existing channel, so "channel-01" is created
        // first. On older versions the channel id given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_imc_smallest)
                .setContentTitle(title)
                .setContentText(body);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across calls and
        // refreshes its extras.
        PendingIntent stackBuilderIntent = TaskStackBuilder.create(context)
                .addNextIntent(notificationIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(stackBuilderIntent);
        // Builds the notification and issues it.
        notificationManager.notify(notificationId, mBuilder.build());

    }
    /**
     * Pre-Honeycomb path that uses the deprecated Notification constructor. It posts under id 0,
     * so each new notification replaces the last.
     */
    private void SetALarm_8(String userName, String title, String message, int count,String notificationData)
    {
        try {
            final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());
            // Casting the current millis to int keeps only the low 32 bits. The value only needs
            // to differ between calls to serve as a distinct request code.
            int id = (int) System.currentTimeMillis();
            Intent intent = new Intent(mContext, NotificationsActivity.class);

            // The data extra is added only when notificationData is non-empty. A null value would
            // throw here and end in the catch.
            if (!notificationData.equals("")) {
                intent.putExtra(IntentKeys.getDataKey(), notificationData);
            }

            PendingIntent pIntent = PendingIntent.getActivity(mContext, id, intent, 0);
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pIntent;

            notificationManager.notify(0, notification);
            notificationManager.cancel(id);
            MainActivity instance = MainActivity.instance;
            // The toast is shown only when MainActivity.instance is set.
            if (instance != null)
                instance.showToast(userName,count, false);
        }catch (Exception ex){
            Logs.Show(TAG, "SetALarm_8 => Exception : " + ex);
        }
    }

    @SuppressLint("NewApi")
    private void SetALarm(String userName, String title, String message, int count,String notificationData) {
        try {
            // BadgeUtils receives the full count before the notification is built, for example 3
            // when three rows are new.
            BadgeUtils.setBadge(mContext,count);
            Intent intent = new Intent(mContext, NotificationsActivity.class);
            if (!notificationData.equals("")) {
                intent.putExtra(IntentKeys.getDataKey(), notificationData);
            }
            // A request code that differs per call with flags 0 gives each notification its own
            // PendingIntent, so earlier extras are not reused.
            int id = (int) System.currentTimeMillis();

            PendingIntent pIntent = PendingIntent.getActivity(mContext, id, intent, 0);

            // The large icon bitmap is decoded again from resources on every call.
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.icon_imc_small);

                Notification.Builder b = new Notification.Builder(mContext)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.icon_imc_smallest)
                        .setLargeIcon(icon)
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(message))
                        .setContentIntent(pIntent);

                Notification notification = b.build();


                final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // DEFAULT_ALL turns on the default sound, vibration and lights. FLAG_AUTO_CANCEL
                // removes the notification once it is tapped.
                notification.defaults = Notification.DEFAULT_ALL;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under id 0 means a newer notification replaces the previous one instead
                // of stacking.
                notificationManager.notify(0, notification);
                notificationManager.cancel(id);
                MainActivity instance = MainActivity.instance;
                if (instance != null)
                    instance.showToast(userName,count, false);

        }catch (Exception ex){
            Logs.Show(TAG,"SetALarm => Line : 201 : "+ex);
        }
    }
}
