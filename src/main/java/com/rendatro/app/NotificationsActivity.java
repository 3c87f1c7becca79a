/*
 * Lists the signed-in user's notifications stored in NotificationsTable and opens
 * NotificationDetailsActivity for one of them. onCreate reads an optional JSON data extra and the
 * username, sets the launcher badge to 0 and starts a network sync. Whether the sync completes or
 * fails, GetNotifications reads the user's rows, binds them to the ListView and, when data was
 * passed, opens the details for the notification id inside it. Details are started for a result,
 * and RESULT_OK with StatusMessage.OK reloads the list so check flags are current. A public static
 * instance lets other screens finish this one.
 */
package com.rendatro.app;

import adapter.NotificationsListAdapter;
import adapter.ViewHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import asist.Logs;
import asist.StatusMessage;

import com.rendatro.asist.Column;
import com.rendatro.asist.IntentKeys;
import com.rendatro.asist.Is;
import com.rendatro.asist.StartIntent;
import com.rendatro.configs.JsonKeys;
import com.rendatro.helpers.GetJsonObjectValue;
import com.rendatro.interfaces.OnSyncNotifications;
import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.notifications.BadgeUtils;
import com.rendatro.notifications.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

import model.GlobalClass;
import model.MainModel;

import org.json.JSONObject;

import places.Place;

import sqllite.NotificationsTable;

public class NotificationsActivity extends Activity
{
    // Code to identify activity.
    public static final int REQUEST_CODE = 1;
    private String TAG = "NotificationsActivity";

    private Context mContext;
    private Activity activity;

    private NotificationsListAdapter adapter;
    private ListView listview_content_sms;
    private ImageView back_link;
    /**
     * Replaced by each query; the new list reaches the list view through a new adapter or
     * updateData.
     */
    private List<Place> placesList;
    /**
     * Separate from pDialog, the sync dialog: progressDialog is assigned only in
     * createCancelProgressDialog.
     */
    private ProgressDialog progressDialog;
    private NotificationsTable notificationTable;

    private LoginDataBaseAdapter loginDataBaseAdapter;
    private String username;
    private ProgressDialog pDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * JSON text from the launching intent; an empty value means no details screen is opened after
     * loading.
     */
    private String notificationData = "";

    /**
     * Set in onCreate and cleared by the finish override; NotificationDetailsActivity uses it to
     * close this screen before starting a new one.
     */
    public static NotificationsActivity instance = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.notifications_activity );

        NotificationsActivity.instance = this;

        mContext = getApplicationContext();
        activity = this;

        notificationTable = new NotificationsTable( this );
        loginDataBaseAdapter = new LoginDataBaseAdapter( this );

        listview_content_sms = findViewById( R.id.listview_content_sms );
        back_link = findViewById( R.id.back_link );

        placesList = new ArrayList<>();

        SetBroadcastReceiver();

        listview_content_sms.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // The row tag is a ViewHolder and its title view's tag holds the notification id;
                // a row whose title has no tag is ignored.
                ViewHolder holder = (ViewHolder) view.getTag();
                Object object = holder.title.getTag();

                if ( object != null )
                {
                    Log.e( TAG, "*************** setOnItemClickListener => A : " + placesList.size() );

                    // Marks the tapped row as selected and redraws so the highlight shows before
                    // the details screen covers the list.
                    adapter.setSelectedIndex( position );
                    adapter.notifyDataSetChanged();

                    // REQUEST_CODE ties the returned result to onActivityResult.
                    StartIntent.NotificationDetailsActivityIntent( activity, String.valueOf( object ), REQUEST_CODE );
                }
            }
        } );

        Bundle bundle = getIntent().getExtras();

        // get(...).toString() accepts any extra type; a null value makes toString throw, which is
        // caught and leaves notificationData empty.
        if ( bundle != null && bundle.containsKey( IntentKeys.getDataKey() ) )
        {
            try
            {
                notificationData = bundle.get( IntentKeys.getDataKey() ).toString();

                Log.e( TAG, "*************** onCreate => B => bundle => data : " + bundle.get( IntentKeys.getDataKey() ).toString() );
            }
            catch ( Exception e )
            {
                Log.e( TAG, "*************** onCreate => B => bundle => Exception : " + e );
            }
        }

        // One try covers the username read, toast, badge and sync start; a failure skips the
        // remaining steps and is only logged, and then no list is loaded.
        try
        {
            loginDataBaseAdapter.open();
            username = loginDataBaseAdapter.getSingleValue( Column.USERNAME );
            loginDataBaseAdapter.close();

            if ( MainActivity.instance != null )
                MainActivity.instance.showToast( username, Toast.LENGTH_SHORT, true );

            BadgeUtils.setBadge( getApplicationContext(), 0 );

            // syncing notifications
            syncNotifications();
        }
        catch ( Exception e )
        {
            Logs.Show( TAG, "onCreate => Line : 80 : " + e );
        }

        try
        {
            back_link.setVisibility( View.VISIBLE );
            back_link.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    notificationTable.open();
                    notificationTable.close();

                    finish();
                }
            } );
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Only RESULT_OK carrying StatusMessage.OK under the result key triggers a reload; other
     * results leave the list as it is.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        try
        {
            super.onActivityResult( requestCode, resultCode, data );

            if ( requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data.hasExtra( IntentKeys.getActivityResultKey() ) )
            {
                String result = data.getStringExtra( IntentKeys.getActivityResultKey() );
                if ( result.equals( StatusMessage.OK ) )
                {
                    // onActivityResult is called on the main thread, so runOnUiThread runs the
                    // reload at once.
                    runOnUiThread( new Runnable()
                    {
                        public void run()
                        {
                            notificationTable.open();
                            MainModel model = notificationTable.SelectAllPlaces( "USERNAME=" + DatabaseUtils.sqlEscapeString( String.valueOf( username ) ),
                                    "id Desc" );
                            notificationTable.close();
                            placesList = model.getListData();
                            // The existing adapter gets the fresh rows; adapter is first set in
                            // GetNotifications, so this path relies on a sync callback having run.
                            adapter.updateData( placesList );
                            adapter.notifyDataSetChanged();
                        }
                    } );
                }
            }
        }
        catch ( Exception ex )
        {
            Toast.makeText( activity, ex.toString(), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Runs from both sync callbacks: builds a fresh adapter from the table each time, then, if
     * data was passed in, extracts the notification id from the JSON and opens its details for a
     * result.
     */
    private void GetNotifications()
    {
        // open returns the table, which is stored back into the field.
        notificationTable = notificationTable.open();
        MainModel model = notificationTable.SelectAllPlaces( "USERNAME=" + DatabaseUtils.sqlEscapeString( String.valueOf( username ) ),
                "id Desc" );
        placesList = model.getListData();
        adapter = new NotificationsListAdapter( mContext, activity, placesList );
        listview_content_sms.setAdapter( adapter );
        notificationTable.close();

        try
        {
            if ( notificationData != null && !notificationData.isEmpty() )
            {
                // A null from Get_JSONObject means the text gave no object, and no details screen
                // is opened.
                JSONObject object = GetJsonObjectValue.Get_JSONObject( notificationData );

                if ( object != null )
                {
                    String notificationId = GetJsonObjectValue.GetString( object, JsonKeys.NOTIFICATION_ID );

                    StartIntent.NotificationDetailsActivityIntent( activity, notificationId, REQUEST_CODE );
                }
            }
        }
        catch ( Exception e )
        {
            Logs.Show( TAG, "GetNotifications => Exception : " + e );
        }
    }

    /**
     * Shows a cancelable dialog and starts NotificationUtils.AsyncLoad with the stored
     * notification URL; both callbacks load from the table, so stored rows still appear when the
     * sync fails.
     */
    public void syncNotifications()
    {
        pDialog = new ProgressDialog( activity, R.style.AppTheme_Dark_Dialog );
        pDialog.setIndeterminate( true );
        pDialog.setMessage( "Sync Notifications..." );
        pDialog.setCancelable( true );
        pDialog.show();

        boolean cacheFirst = false;

        NotificationUtils notificationUtils = new NotificationUtils( mContext );

        notificationUtils.AsyncLoad( cacheFirst, GlobalClass.prefs.getNotificationUrl(), new OnSyncNotifications()
        {
            @Override
            public void onComplete( String message )
            {
                if ( pDialog != null && pDialog.isShowing() )
                    pDialog.dismiss();

                Logs.Show( TAG, "OnSyncNotifications => onComplete : " + message );

                GetNotifications();
            }

            @Override
            public void onFailed( String message )
            {
                if ( pDialog != null && pDialog.isShowing() )
                    pDialog.dismiss();

                GetNotifications();

                Logs.Show( TAG, "OnSyncNotifications => onFailed : " + message );
            }
        } );
    }

    private void createCancelProgressDialog( Context context, String title, String msg,
                                             String button )
    {
        try
        {
            progressDialog = new ProgressDialog( context );
            progressDialog.setMessage( msg );
            progressDialog.show();
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * The catch also covers a progressDialog that was never created, since only
     * createCancelProgressDialog assigns it.
     */
    private void DismissDialog()
    {
        try
        {
            if ( progressDialog.isShowing() )
                progressDialog.dismiss();
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Dismisses any dialog still showing, since a dialog left on a destroyed activity's window is
     * reported as a leaked window; the finish call goes through the override below and clears
     * instance.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DismissDialog();
        if ( pDialog != null && pDialog.isShowing() )
            pDialog.dismiss();
        finish();
    }

    /**
     * Restarts this screen with the broadcast's data: the old screen finishes and the new one
     * opens the matching details after its own sync.
     */
    private void SetBroadcastReceiver()
    {
        mRegistrationBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                if ( intent.getAction().equals( "top_bar_notification_click" ) )
                {
                    notificationData = intent.getStringExtra( IntentKeys.getDataKey() );

                    Log.e( TAG, "*************** onCreate => B => bundle => data : " + notificationData );

                    // Finishing first lets the finish override clear instance; the new screen's
                    // onCreate sets it again.
                    activity.finish();
                    Is.ClearNotifications( mContext );
                    StartIntent.NotificationsActivityIntent( activity, notificationData );
                }
            }
        };
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e( TAG, "*************** onResume" );
        // Registered only while resumed, matching the unregister in onPause.
        LocalBroadcastManager.getInstance( this ).registerReceiver( mRegistrationBroadcastReceiver,
                new IntentFilter( "top_bar_notification_click" ) );
    }

    @Override
    protected void onPause()
    {
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( mRegistrationBroadcastReceiver );
        Log.e( TAG, "*************** onPause" );
        super.onPause();
    }

    /**
     * Clears the static reference on every finish of the screen it points to, whether it comes
     * from back_link, the receiver or NotificationDetailsActivity.
     */
    @Override
    public void finish()
    {
        super.finish();
        // A newer screen may already have taken the reference.
        if ( NotificationsActivity.instance == this )
            NotificationsActivity.instance = null;
    }
}
