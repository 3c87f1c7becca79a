/*
 * Robolectric tests for the notification flow: syncing notifications from the stub backend into
 * the local table, listing them in the inbox, paging through details, posting system notifications
 * and the scheduled periodic check. Tests first store the login and the two notification URLs that
 * a sign-in would leave, then sync, and read the table back ordered newest first. Asynchronous
 * steps, syncs, list loading and marking notifications read, are awaited with Host.waitFor, and
 * lists are laid out by hand before their rows are read. The stub backend is started before each
 * test and stopped after, and the tests check through it that the details screen marks
 * notifications read.
 */
package com.rendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatro.asist.DateChange;
import com.rendatro.interfaces.OnSyncNotifications;
import com.rendatro.notifications.MyScheduleReceiver;
import com.rendatro.notifications.NotificationUtils;
import com.rendatro.notifications.NotifyService;
import com.rendatro.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import model.GlobalClass;
import places.Place;
import sqllite.NotificationsTable;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The notification URL a sign-in of user 1001 stores; syncs read it and the periodic check is
     * expected to use it.
     */
    private static final String URL = "http://www.vendor.example/mobileapp/notification?id=k1001a7f3&interface=android&version=3.0";
    private BackendServer backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.startAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What a sign-in of user 1001 leaves behind: the stored login and the two URLs. */
    private void signedIn() {
        StartAndLoginActivityTest.storeLogin("1001", "alpha123", "k1001a7f3");
        GlobalClass.prefs.setNotificationUrl(URL);
        GlobalClass.prefs.setNotificationCheckedUrl(
                "http://www.vendor-web.example/api/app/NotificationChecked.ashx?id=k1001a7f3&interface=android&version=3.0");
    }

    private List<Place> stored() {
        NotificationsTable table = new NotificationsTable(app).open();
        // Only rows of user 1001 are read, highest id first, so index 0 is the newest
        // notification.
        List<Place> places = table.SelectAllPlaces("USERNAME='1001'", "id Desc").getListData();
        table.close();
        return places;
    }

    /** Runs a sync and returns "complete" or "failed: <why>". */
    private String sync(String url) throws Exception {
        // A one-element array lets the anonymous callback hand its outcome back; it stays null
        // until one of the two callbacks runs.
        final String[] outcome = new String[1];
        new NotificationUtils(app).AsyncLoad(true, url, new OnSyncNotifications() {
            public void onComplete(String response) {
                outcome[0] = "complete";
            }

            public void onFailed(String error) {
                outcome[0] = "failed: " + error;
            }
        });
        // Whichever callback fires ends the wait; a sync that calls neither fails the test after
        // thirty seconds.
        Host.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void syncStoresEachNotificationOnce() throws Exception {
        // Before signedIn no key is stored, and that check comes before the URL checks; then a
        // null URL and an empty URL each fail with their own message.
        assertEquals("failed: encryptedKey empty", sync(URL));
        signedIn();
        assertEquals("failed: notifications_url null", sync(null));
        assertEquals("failed: notifications_url empty", sync(""));
        // None of the failed syncs wrote a row.
        assertEquals(0, stored().size());

        assertEquals("complete", sync(URL));
        assertEquals(3, stored().size());
        // A second sync of the same three notifications stores none again, so the count stays at
        // 3.
        assertEquals("complete", sync(URL));
        List<Place> places = stored();
        assertEquals(3, places.size());
        assertEquals("Payout released", places.get(0).getName());
        // A freshly synced notification is stored unread, with its check flag 0.
        assertEquals(0, places.get(0).getNotificationCheck());
    }

    private ListView openInbox(ActivityController<NotificationsActivity> controller) throws Exception {
        NotificationsActivity activity = controller.setup().get();
        ListView list = activity.findViewById(R.id.listview_content_sms);
        // The adapter is filled asynchronously, so the wait is for all three rows; the layout then
        // creates them as children for getChildAt.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        Host.layout(list, 480, 2000);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsNewestFirstAndOpensDetails() throws Exception {
        signedIn();
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class);
        ListView list = openInbox(controller);
        NotificationsActivity activity = controller.get();

        // Only the last BADGE_COUNT_UPDATE broadcast is kept, so the assertions check the badge
        // state after the inbox opened.
        Intent badge = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction()))
                badge = intent;
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));

        assertEquals("Payout released", rowText(list, 0, R.id.title));
        assertEquals("Documents pending", rowText(list, 1, R.id.title));
        assertEquals("Welcome", rowText(list, 2, R.id.title));
        assertEquals("Your associate account is active. Complete your documents to start earning.",
                rowText(list, 2, R.id.description));
        // The expected date goes through the same DateChange.Style1 formatter the row uses, rather
        // than a fixed string.
        assertEquals(DateChange.Style1("10/12/2026 06:45:00 PM"), rowText(list, 0, R.id.date));

        // A tap opens the details of that row; they come back read and the list reloads.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NotificationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("notification_id"));

        // The test marks 12 read in the table as the details screen would, then returns its "ok"
        // result so the inbox reloads.
        NotificationsTable table = new NotificationsTable(app).open();
        table.updateNotificationCheckById(1, "12");
        table.close();
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("activity_result", "ok"));
        // The reload rebuilt the rows, so the list is laid out again before reading them.
        Host.layout(list, 480, 2000);
        // Row 0, still unread, gets the dark background and row 1, now read, the plain one.
        assertEquals(R.drawable.rounded_corner_dark, backgroundOf(list, 0));
        assertEquals(R.drawable.rounded_corner, backgroundOf(list, 1));

        activity.findViewById(R.id.back_link).performClick();
        // The back link finishes the inbox.
        assertTrue(activity.isFinishing());
    }

    private static int backgroundOf(ListView list, int position) {
        View box = list.getChildAt(position).findViewById(R.id.widget44);
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // can be compared with R.drawable ids.
        return shadowOf(box.getBackground()).getCreatedFromResId();
    }

    @Test
    public void inboxOpensTheNotificationNamedInItsData() throws Exception {
        signedIn();
        // Given data naming notification 11, the inbox opens that notification's details by itself
        // once its list has loaded.
        Intent intent = new Intent(app, NotificationsActivity.class).putExtra("data", "{\"notification_id\":\"11\"}");
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class, intent);
        openInbox(controller);
        Intent details = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("11", details.getStringExtra("notification_id"));
    }

    private NotificationDetailsActivity details(String id) throws Exception {
        signedIn();
        // The sync fills the table first, since the details screen pages through the stored rows.
        assertEquals("complete", sync(URL));
        Intent intent = new Intent(app, NotificationDetailsActivity.class).putExtra("notification_id", id);
        return Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
    }

    private static String shown(NotificationDetailsActivity activity, String field) {
        View flipper = activity.findViewById(R.id.simpleViewFlipper);
        int screen = ((android.widget.ViewFlipper) flipper).getDisplayedChild();
        // The flipper shows one screen at a time and each holds its own copy of a field, so the
        // view id is found by name: tvTitle with child 1 shown resolves tvTitle_1.
        int id = activity.getResources().getIdentifier(field + "_" + screen, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(NotificationDetailsActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void detailsPageThroughTheNotificationsAndMarkThemRead() throws Exception {
        NotificationDetailsActivity activity = details("12");
        int enabled = activity.getResources().getColor(R.color.btn_enabled_color);
        int disabled = activity.getResources().getColor(R.color.btn_disabled_color);

        assertEquals("Documents pending", shown(activity, "tvTitle"));
        assertEquals(DateChange.Style1("05/12/2026 02:15:00 PM"), shown(activity, "tvDate"));
        // Positions count from the newest: 13 is 1, 12 is 2, 11 is 3; Back moves to older ones,
        // Next to newer ones.
        assertEquals("Notification 2", ((TextView) activity.findViewById(R.id.tvTopBarTitle)).getText().toString());
        // Showing a notification marks it read both on the backend and in the table, where index 1
        // holds 12.
        Host.waitFor(() -> backend.isRead("1001", "12") && stored().get(1).getNotificationCheck() == 1);

        activity.findViewById(R.id.buttonBack).performClick();
        assertEquals("Welcome", shown(activity, "tvTitle"));
        // At the oldest the Back button turns the disabled color; the second click does not move
        // past it, and the counter shows 3 of 3.
        assertEquals(disabled, color(activity, R.id.buttonBack));
        activity.findViewById(R.id.buttonBack).performClick();
        assertEquals("Notification 3", ((TextView) activity.findViewById(R.id.tvTopBarTitle)).getText().toString());
        Host.waitFor(() -> backend.isRead("1001", "11"));

        // A swipe to the left shows the newer one.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("Documents pending", shown(activity, "tvTitle"));
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Payout released", shown(activity, "tvTitle"));
        // At the newest, Next is disabled and Back enabled again; the extra click leaves the same
        // notification shown.
        assertEquals(disabled, color(activity, R.id.buttonNext));
        assertEquals(enabled, color(activity, R.id.buttonBack));
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Payout released", shown(activity, "tvTitle"));
        Host.waitFor(() -> backend.isRead("1001", "13"));
        Host.waitFor(() -> stored().get(0).getNotificationCheck() == 1);

        // Back ends the screen with RESULT_OK and activity_result "ok", the same result the inbox
        // test feeds back to trigger its reload.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ok", shadowOf(activity).getResultIntent().getStringExtra("activity_result"));
    }

    @Test
    public void postedNotificationOpensTheInboxWithItsData() {
        // Arguments are the user, the title, the text, 1 and the data; the tap intent must carry
        // that data unchanged.
        new NotificationUtils(app).CallNotification("1001", "Payout released", "Your payout is out", 1, "{\"notification_id\":\"13\"}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Payout released", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your payout is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the notification's tap action is what opens the inbox with the
        // data.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("{\"notification_id\":\"13\"}", tap.getStringExtra("data"));
    }

    @Test
    public void periodicCheckPostsTheNewestUnreadAndUpdatesTheInboxCount() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // A request's end schedules the receiver.
        StartAndLoginActivityTest.storeLogin("1001", "alpha123", "k1001a7f3");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        MainActivityTest.signIn(main, "1001", "alpha123");
        Host.waitFor(() -> "INBOX (3)".equals(((TextView) main.findViewById(R.id.ButtonText0)).getText().toString()));
        // Signing in also schedules an alarm aimed at MyScheduleReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(MyScheduleReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The receiver firing schedules the service.
        new MyScheduleReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals(NotifyService.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // Nothing has been read since: the service posts the newest with the count.
        main.showToast("1001", 0, false);
        // The service is created and started directly with flags 0 and start id 1, as the system
        // would after its alarm.
        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Only the newest unread is posted, with the unread count of 3 added to its title.
        assertEquals("Payout released (3 new)", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("INBOX (3)", ((TextView) main.findViewById(R.id.ButtonText0)).getText().toString());
        // The most recent broadcast is the badge update, carrying the same count as the inbox
        // label.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(3, badge.getIntExtra("badge_count", -1));
        // This controller is not tracked anywhere else, so it is torn down here to clear the
        // activity's signed-in state.
        mainController.pause().stop().destroy();
    }

    @Test
    public void pushScreenShowsTheRegistrationAndMessages() {
        PushActivity empty = Robolectric.buildActivity(PushActivity.class).setup().get();
        // With no stored regId the screen shows a waiting text instead.
        assertEquals("Firebase Reg Id is not received yet!", ((TextView) empty.findViewById(R.id.txt_reg_id)).getText().toString());

        // commit() writes the value before the second activity is built, so its create step reads
        // it.
        app.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "reg-42").commit();
        Intent intent = new Intent(app, PushActivity.class).putExtra("data", "first");
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        assertEquals("Firebase Reg Id: reg-42", ((TextView) activity.findViewById(R.id.txt_reg_id)).getText().toString());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pushNotification").putExtra("message", "second"));
        Host.idle();
        // Each message is appended after two newlines: "first" comes from the launch intent's data
        // extra and "second" from the broadcast's message extra.
        assertEquals("\n\nfirst\n\nsecond", ((TextView) activity.findViewById(R.id.txt_push_message)).getText().toString());
    }
}
