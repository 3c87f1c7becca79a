/*
 * Shows the signed-in user's stored notifications one at a time, switching between two child views
 * of a ViewFlipper so one page can slide out while the other slides in. onCreate loads the user's
 * rows from NotificationsTable in descending id order and picks the starting index from the
 * intent's notification id. The back and next buttons and horizontal swipes move countNext through
 * that list and call loadNotification. Showing an item whose check flag is 0 queues a POST through
 * the Retrofit service; a successful reply sets the flag to 1 in both the table and the list. Back
 * press returns RESULT_OK so the list screen reloads.
 */
package com.rendatro.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import asist.StatusMessage;

import com.rendatro.api.NotificationSyncService;
import com.rendatro.api.RetrofitApi;
import com.rendatro.asist.Column;
import com.rendatro.asist.DateChange;
import com.rendatro.asist.IntentKeys;
import com.rendatro.asist.Is;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.StartIntent;
import com.rendatro.login.LoginDataBaseAdapter;

import java.util.List;

import model.GlobalClass;
import model.MainModel;

import okhttp3.ResponseBody;

import places.Place;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sqllite.NotificationsTable;

public class NotificationDetailsActivity extends AppCompatActivity
{
    private String TAG = "NotificationDetailsActivity";

    private Context mContext;
    private Activity activity;

    private ImageView btnBack, btnNext;
    private TextView tvTitle_0, tvDesc_0, tvDate_0, tvTitle_1, tvDesc_1, tvDate_1, tvTopBarTitle;
    private ViewFlipper viewFlipper;
    private float initialX;

    /**
     * Index of the flipper child on screen, 0 or 1, refreshed in loadNotification before text is
     * written into that child's views.
     */
    private int screen = 0;
    /**
     * countNext is the index into notificationsList of the item on screen, where 0 is the first
     * row of the descending-id query; the two colours paint the buttons as enabled or disabled at
     * the list ends.
     */
    private int countNext = 0, countBack = 12, colorDisabled = 0, colorEnabled = 0;

    private List<Place> notificationsList;
    private NotificationsTable notificationTable;

    private LoginDataBaseAdapter loginDataBaseAdapter;
    private String username;
    private ProgressDialog pDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * notificationCheckedUrl starts as the stored URL and is replaced for each request by
     * NotificationCheckedSync; notificationData holds the extra taken from the broadcast.
     */
    private String notificationData = "", notificationCheckedUrl = "";
    private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;
    private NotificationSyncService notificationSyncService;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notification_details );

        // The layout supplies its own top bar, whose title is tvTopBarTitle.
        getSupportActionBar().hide();

        mContext = getApplicationContext();
        activity = this;

        notificationTable = new NotificationsTable( this );
        loginDataBaseAdapter = new LoginDataBaseAdapter( this );

        // The Retrofit client needs a base URL, so one is derived from the full stored URL; the
        // full per-notification URL is passed with each call instead.
        notificationCheckedUrl = GlobalClass.prefs.getNotificationCheckedUrl();
        String notificationCheckedBaseUrl = GlobalClass.getApiBaseUrl( notificationCheckedUrl );

        Log.e( TAG, "*************** A : " + notificationCheckedUrl );
        Log.e( TAG, "*************** A1 : " + notificationCheckedBaseUrl );

        // If building the client throws, notificationSyncService stays null and the error is only
        // logged.
        try
        {
            notificationSyncService =
                    RetrofitApi.Companion
                            .getClient_NotificationChecked( notificationCheckedBaseUrl )
                            .create( NotificationSyncService.class );
        }
        catch ( Exception e )
        {
            Log.e( TAG, "*************** A2 => Exception : " + e );
        }

        // This only builds the receiver; it is registered in onResume and removed in onPause.
        SetBroadcastReceiver();

        // The username filters the query below and is sent with each checked POST.
        loginDataBaseAdapter.open();
        username = loginDataBaseAdapter.getSingleValue( Column.USERNAME );
        loginDataBaseAdapter.close();

        notificationTable.open();
        // sqlEscapeString quotes the value, and String.valueOf turns a null username into the text
        // null, so the clause still holds a quoted literal; "id Desc" puts the highest id at index
        // 0.
        MainModel model = notificationTable.SelectAllPlaces( "USERNAME=" + DatabaseUtils.sqlEscapeString( String.valueOf( username ) ),
                "id Desc" );
        notificationTable.close();
        notificationsList = model.getListData();

        tvTitle_0 = findViewById( R.id.tvTitle_0 );
        tvDesc_0 = findViewById( R.id.tvDesc_0 );
        tvDate_0 = findViewById( R.id.tvDate_0 );
        tvTitle_1 = findViewById( R.id.tvTitle_1 );
        tvDesc_1 = findViewById( R.id.tvDesc_1 );
        tvDate_1 = findViewById( R.id.tvDate_1 );
        tvTopBarTitle = findViewById( R.id.tvTopBarTitle );

        btnNext = findViewById( R.id.buttonNext );
        btnBack = findViewById( R.id.buttonBack );

        viewFlipper = findViewById( R.id.simpleViewFlipper );
        AnimationUtils.loadAnimation( mContext, android.R.anim.slide_in_left );
        AnimationUtils.loadAnimation( mContext, android.R.anim.slide_out_right );

        // Four slide animations, set on the flipper before each move so the slide direction
        // matches the button.
        slideLeftIn = AnimationUtils.loadAnimation( mContext, R.anim.slide_left_in );
        slideLeftOut = AnimationUtils.loadAnimation( mContext, R.anim.slide_left_out );
        slideRightIn = AnimationUtils.loadAnimation( mContext, R.anim.slide_right_in );
        slideRightOut = AnimationUtils.loadAnimation( mContext, R.anim.slide_right_out );

        btnBack.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // isFlipping is true only while the flipper auto-cycles; in that state a press is
                // ignored.
                if ( viewFlipper.isFlipping() )
                    return;

                LeftButton();
            }
        } );

        btnNext.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if ( viewFlipper.isFlipping() )
                    return;

                RightButton();
            }
        } );

        // The theme-aware two-argument getColor exists from API 23; older releases use the
        // one-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            colorEnabled = activity.getResources().getColor( R.color.btn_enabled_color, activity.getTheme() );
            colorDisabled = activity.getResources().getColor( R.color.btn_disabled_color, activity.getTheme() );
        }
        else
        {
            colorEnabled = activity.getResources().getColor( R.color.btn_enabled_color );
            colorDisabled = activity.getResources().getColor( R.color.btn_disabled_color );
        }

        // With an id extra the screen opens at that item's index: an id matching the third row
        // sets countNext to 2 and the title ends in 3.
        Bundle bundle = getIntent().getExtras();

        if ( bundle != null )
        {
            String notificationId = bundle.getString( IntentKeys.getNotificationIdKey() );

            // Ids are compared with equals, so a missing or unknown id matches no row and the loop
            // ends without loading any item.
            for ( int k = 0; k != notificationsList.size(); k++ )
            {
                if ( notificationsList.get( k ).getId().equals( notificationId ) )
                {
                    countNext = k;
                    loadNotification( countNext );

                    return;
                }
            }
        }
        else
        {
            countNext = 0;
            loadNotification( countNext );
        }
    }

    /**
     * Steps one item toward the end of the list, using the right-hand slide animations and
     * showPrevious. With 5 rows at index 4 the test 4 < 4 fails and nothing moves, matching the
     * disabled back colour that loadNotification set.
     */
    private void LeftButton()
    {
        if ( countNext < notificationsList.size() - 1 )
        {
            countNext++;

            // Animations must be set before showPrevious, which plays them during the swap.
            viewFlipper.setInAnimation( slideRightIn );
            viewFlipper.setOutAnimation( slideRightOut );

            viewFlipper.showPrevious();

            // loadNotification runs after the flip, so getDisplayedChild already names the child
            // now showing and the text lands in that child's views.
            loadNotification( countNext );
        }
    }

    /**
     * Mirror of LeftButton: steps toward index 0 with the left-hand animations and showNext, and
     * does nothing at index 0.
     */
    private void RightButton()
    {
        if ( countNext > 0 )
        {
            countNext--;

            viewFlipper.setInAnimation( slideLeftIn );
            viewFlipper.setOutAnimation( slideLeftOut );

            viewFlipper.showNext();

            loadNotification( countNext );
        }
    }

    /**
     * Reads a horizontal swipe from touches no child view consumed, comparing only the ACTION_DOWN
     * and ACTION_UP X values with no minimum distance. Right-to-left calls RightButton; anything
     * else, including a tap where both X values match, calls LeftButton.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                float finalX = event.getX();
                if ( initialX > finalX )
                {
                    RightButton();
                    Log.e( TAG, "****** onTouchEvent => NEXT => screen : " + screen );
                }
                else
                {
                    LeftButton();
                    Log.e( TAG, "****** onTouchEvent => BACK => screen : " + screen );
                }
                break;
        }

        return false;
    }

    /**
     * position is the index captured when the request started; the row is updated by id and the
     * in-memory Place as well, so showing this index again does not queue another POST.
     */
    private void SetNotificationChecked( String notificationId, int position )
    {
        notificationTable.open();
        notificationTable.updateNotificationCheckById( 1, notificationId );
        notificationTable.close();
        notificationsList.get( position ).setNotificationCheck( 1 );
    }

    /**
     * Each call creates a new dialog and keeps only the latest in pDialog; being cancelable, it
     * can be closed with back before the reply arrives.
     */
    private void ShowDialog()
    {
        pDialog = new ProgressDialog( activity, R.style.AppTheme_Dark_Dialog );
        pDialog.setIndeterminate( true );
        pDialog.setMessage( "Sync Notifications..." );
        pDialog.setCancelable( true );
        pDialog.show();
    }

    private void HideDialog()
    {
        // The null test covers no dialog ever shown; isShowing covers one the user already
        // cancelled.
        if ( pDialog != null && pDialog.isShowing() )
            pDialog.dismiss();
    }

    /**
     * Renders the item at index next, which equals countNext at every call site, into whichever
     * flipper child is displayed, updates the button colours for the list ends and, for an
     * unchecked item, starts the checked request. With 3 rows and next 0, the next button is drawn
     * disabled, back enabled, and the top bar ends in 1.
     */
    private void loadNotification( int next )
    {
        if ( countNext == notificationsList.size() - 1 )
            btnBack.setBackgroundColor( colorDisabled );
        else
            btnBack.setBackgroundColor( colorEnabled );

        if ( countNext == 0 )
            btnNext.setBackgroundColor( colorDisabled );
        else
            btnNext.setBackgroundColor( colorEnabled );

        screen = viewFlipper.getDisplayedChild();

        Log.e( TAG, "****** loadNotification => screen : " + screen + " => next : " + next );

        Place notification = notificationsList.get( next );

        // A flag of 0 means not yet reported; the dialog stays up until the request's callback
        // hides it, while the text below is filled in at once without waiting.
        if ( notification.getNotificationCheck() == 0 )
        {
            ShowDialog();
            NotificationCheckedSync( username, notification.getId(), next );
        }

        // Only children 0 and 1 are filled, each through its own set of TextViews.
        if ( screen == 0 )
        {
            tvTitle_0.setText( notification.getName() );
            tvDesc_0.setText( notification.getDescription() );
            tvDate_0.setText( DateChange.Style1( notification.getDatePost() ) );
        }

        if ( screen == 1 )
        {
            tvTitle_1.setText( notification.getName() );
            tvDesc_1.setText( notification.getDescription() );
            tvDate_1.setText( DateChange.Style1( notification.getDatePost() ) );
        }

        // The suffix is the 1-based position, next + 1.
        tvTopBarTitle.setText( getString( R.string.top_bar_notification_title ) +
                String.valueOf( next + 1 ) );
    }

    /**
     * Queues the checked POST for one notification; both callbacks hide the sync dialog.
     */
    private void NotificationCheckedSync( String username, final String notification_id, final int position )
    {
        // This must be assigned before the call below, because callNotificationCheckedPost reads
        // this field as the request URL.
        // Built from the stored base each time, so ids do not pile up in the URL.
        notificationCheckedUrl = RSSPaths.getNotificationCheckedUrl( GlobalClass.prefs.getNotificationCheckedUrl(), notification_id );

        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so they may touch the dialog and the list.
        callNotificationCheckedPost( username, notification_id ).enqueue( new Callback<ResponseBody>()
        {
            @Override
            public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response )
            {
                // Retrofit calls onResponse for every HTTP reply, whatever its status code, so the
                // item is marked checked only when the server answered with success.
                HideDialog();

                String responseStr = "";

                // body() is null for an unsuccessful reply; the empty catch then leaves
                // responseStr empty.
                try
                {
                    responseStr = response.body().toString();
                }
                catch ( Exception e )
                {
                }

                Log.d( TAG, "callLogsPost => onFailure => responseStr : " + responseStr );

                if ( response.isSuccessful() )
                    SetNotificationChecked( notification_id, position );
            }

            @Override
            public void onFailure( Call<ResponseBody> call, Throwable t )
            {
                HideDialog();
                Log.d( TAG, "callLogsPost => onFailure : " + t.getMessage() );
                t.printStackTrace();
            }
        } );
    }

    /**
     * Answers the local top_bar_notification_click broadcast by closing this screen and any open
     * list screen, clearing notifications through Is.ClearNotifications and starting
     * NotificationsActivity with the broadcast's data extra, which that screen parses to open the
     * matching details.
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

                    if ( NotificationsActivity.instance != null )
                    {
                        try
                        {
                            // The list screen's finish override clears its static instance; the
                            // catch ignores any failure from the call.
                            NotificationsActivity.instance.finish();
                        }
                        catch ( Exception e )
                        {
                        }
                    }

                    // finish only marks the activity to close, so the lines below still run with
                    // activity as their context.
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
        // Registered only while resumed, so a broadcast sent while this screen is paused or
        // stopped is not received here.
        LocalBroadcastManager.getInstance( this ).registerReceiver( mRegistrationBroadcastReceiver,
                new IntentFilter( "top_bar_notification_click" ) );
    }

    @Override
    protected void onPause()
    {
        // Unregistering here pairs with the registration in onResume, so each resume adds the
        // receiver exactly once.
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( mRegistrationBroadcastReceiver );
        Log.e( TAG, "*************** onPause" );
        super.onPause();
    }

    /**
     * Reads notificationCheckedUrl, which NotificationCheckedSync sets just before calling this.
     */
    private Call<ResponseBody> callNotificationCheckedPost( String username, String notification_id )
    {
        return notificationSyncService.postNotificationChecked( notificationCheckedUrl, username, notification_id );
    }

    @Override
    public void onBackPressed()
    {
        // The launching intent is reused to carry the result;
        // NotificationsActivity.onActivityResult reloads its list when it gets RESULT_OK with
        // StatusMessage.OK under this key.
        Intent returnIntent = getIntent();
        returnIntent.putExtra( IntentKeys.getActivityResultKey(), StatusMessage.OK );
        setResult( Activity.RESULT_OK, returnIntent );
        finish();
        super.onBackPressed();
    }
}
