/*
 * Robolectric tests that drive MainActivity through its login form against a stub backend started
 * fresh for each test. A test launches the activity, fills and clicks the form, then waits on the
 * looper until the inbox button shows a count, the sign that the sign-in response was handled.
 * Assertions then read stored login values, Firebase topics, the WebView's loaded URLs, started
 * intents and toasts. Every launched controller is recorded so it can be torn down after the test,
 * because the activity keeps signed-in state between instances until destroyed.
 */
package com.rendatro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rendatro.asist.RSSPaths;
import com.rendatro.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.GlobalClass;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;
    /**
     * Every controller made by launch, including those from signedIn, lands here so stopBackend
     * can destroy them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The permissions are granted before any launch, since the activity asks for them while it is
     * created.
     */
    @Before
    public void startBackend() throws Exception {
        // The user has granted the storage permissions the app asks for at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend = BackendServer.startAsProxy();
    }

    @After
    public void stopBackend() {
        // MainActivity keeps its signed-in state in static fields until it is destroyed.
        for (ActivityController<?> controller : started)
            controller.pause().stop().destroy();
        backend.stop();
    }

    private MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before the test touches them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Package-private and static because NotificationsTest also signs in with it; the click only
     * starts the request, so callers must wait for its result.
     */
    static void signIn(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.editTextUserNameToLogin)).setText(user);
        ((EditText) activity.findViewById(R.id.editTextPasswordToLogin)).setText(password);
        activity.findViewById(R.id.buttonSignIn).performClick();
    }

    /**
     * keep sets the "keep me logged in" box before signing in; the helper returns only once the
     * inbox button reads INBOX (3), meaning the response and the unread count have both been
     * handled.
     */
    private MainActivity signedIn(boolean keep) throws Exception {
        MainActivity activity = launch(null);
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(keep);
        signIn(activity, "1001", "alpha123");
        Host.waitFor(() -> "INBOX (3)".equals(text(activity, R.id.ButtonText0)));
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheLoginForm() {
        MainActivity activity = launch(null);

        assertEquals(GlobalClass.class, activity.getApplication().getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextUserNameToLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextPasswordToLogin).getVisibility());

        Spinner types = activity.findViewById(R.id.static_spinner);
        String[] expected = activity.getResources().getStringArray(R.array.type_array);
        assertEquals(expected.length, types.getCount());
        // Items are compared position by position against the type_array resource, so the
        // spinner's order must match the resource's order.
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], types.getItemAtPosition(i).toString());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("© " + year + " Example Company", text(activity, R.id.copyright));
        assertEquals("Version 3.0", text(activity, R.id.app_version));
    }

    @Test
    public void signInChecksTheFieldsBeforeSending() {
        MainActivity activity = launch(null);
        // Each row is username, password, expected toast. "00000000001" has value 1 but eleven
        // characters, so the length rule is applied to the text; "-5" is numeric yet rejected; the
        // password case is twenty-one characters long.
        String[][] cases = {
                {"", "alpha123", "Enter Username"},
                {"abc", "alpha123", "Username is incorrect."},
                {"-5", "alpha123", "Username is incorrect."},
                {"00000000001", "alpha123", "Username should be less than 10 digits."},
                {"1001", "", "Enter Password"},
                {"1001", "123456789012345678901", "Password should be less than 20 digits."},
        };
        for (String[] c : cases) {
            signIn(activity, c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // The authentication dialog staying hidden shows the request was never sent for any
            // case.
            assertEquals(View.GONE, activity.findViewById(R.id.loginAuthenticationDialog).getVisibility());
        }
        // A rejected form leaves nothing stored, so the stored USERNAME stays empty.
        assertEquals("", StartAndLoginActivityTest.stored("USERNAME"));
    }

    @Test
    public void signsInAgainstTheBackend() throws Exception {
        // The guest topic is subscribed first so the test can show that a successful sign-in drops
        // it.
        FirebaseMessaging.getInstance().subscribeToTopic("guest");
        MainActivity activity = signedIn(true);

        assertEquals(View.GONE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webviewLayout).getVisibility());
        WebView webview = activity.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webview);
        // The home page URL carries the user name and the key the backend returned, which is also
        // the value stored as ENCRYPTED_KEY below.
        assertEquals("http://www.vendor.example/mobileapp/home?user=1001&android_id=k1001a7f3", shadowWebView.getLastLoadedUrl());

        assertEquals("associate", StartAndLoginActivityTest.stored("USERTYPE"));
        assertEquals("1001", StartAndLoginActivityTest.stored("USERNAME"));
        assertEquals("alpha123", StartAndLoginActivityTest.stored("PASSWORD"));
        assertEquals("k1001a7f3", StartAndLoginActivityTest.stored("ENCRYPTED_KEY"));
        // "1" because signedIn(true) ticked the keep box before signing in.
        assertEquals("1", StartAndLoginActivityTest.stored("KEEP_LOGGED_IN"));

        // Both notification URLs are built from the returned key, the interface name and the same
        // version number shown on the login form.
        assertEquals("http://www.vendor.example/mobileapp/notification?id=k1001a7f3&interface=android&version=3.0",
                GlobalClass.prefs.getNotificationUrl());
        assertEquals("http://www.vendor-web.example/api/app/NotificationChecked.ashx?id=k1001a7f3&interface=android&version=3.0",
                GlobalClass.prefs.getNotificationCheckedUrl());
        assertEquals(101, GlobalClass.prefs.getFirebaseId());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("user_1001"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("associate"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("guest"));

        // The bottom bar waits for the page: the WebView reports it started and finished.
        assertEquals(View.GONE, activity.findViewById(R.id.BottomButtonBase).getVisibility());
        // The bottom bar appears only after both callbacks run in order, started then finished,
        // with the page that was actually loaded.
        String page = shadowWebView.getLastLoadedUrl();
        shadowWebView.getWebViewClient().onPageStarted(webview, page, null);
        shadowWebView.getWebViewClient().onPageFinished(webview, page);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BottomButtonBase).getVisibility());

        // A second sign-in keeps the registration the server gave.
        signIn(activity, "1001", "alpha123");
        Host.waitFor(() -> "INBOX (3)".equals(text(activity, R.id.ButtonText0)));
        assertEquals(101, GlobalClass.prefs.getFirebaseId());
    }

    @Test
    public void wrongPasswordKeepsTheFormAndClearsTheStoredLogin() throws Exception {
        // The first activity signs in with keep ticked so a login is stored, then finishes; the
        // second starts on the form.
        signedIn(true).finish();
        MainActivity activity = launch(null);

        signIn(activity, "1001", "wrong-password");
        // The stored USERNAME turning empty marks that the failed response has been processed, so
        // the toast and layouts can be checked.
        Host.waitFor(() -> "".equals(StartAndLoginActivityTest.stored("USERNAME")));
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewLayout).getVisibility());
    }

    @Test
    public void keepMeLoggedInFillsTheNextStart() throws Exception {
        // After a kept sign-in the next launch prefills both fields and ticks the box.
        signedIn(true);
        MainActivity kept = launch(null);
        assertEquals("1001", text(kept, R.id.editTextUserNameToLogin));
        assertEquals("alpha123", text(kept, R.id.editTextPasswordToLogin));
        assertTrue(((CheckBox) kept.findViewById(R.id.checkBox1)).isChecked());

        // A sign-in without keep wipes what the previous one stored, so the following launch
        // starts with empty fields and the box unticked.
        signedIn(false);
        MainActivity notKept = launch(null);
        assertEquals("", text(notKept, R.id.editTextUserNameToLogin));
        assertEquals("", text(notKept, R.id.editTextPasswordToLogin));
        assertFalse(((CheckBox) notKept.findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void logoutAsksThenReturnsToTheForm() throws Exception {
        MainActivity activity = signedIn(false);

        // ButtonFrame1 asks for confirmation first; only the positive button logs out, and
        // Host.idle runs the work it queues.
        activity.findViewById(R.id.ButtonFrame1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewLayout).getVisibility());
        // Logging out loads about:blank, so the signed-in page no longer shows in the WebView.
        assertEquals("about:blank", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("", text(activity, R.id.editTextUserNameToLogin));
        assertEquals("", text(activity, R.id.editTextPasswordToLogin));
    }

    @Test
    public void bottomButtonsOpenInboxDocumentsAndTheRetrieveLink() throws Exception {
        MainActivity activity = signedIn(false);

        // The inbox opened from the bottom bar carries no data extra, unlike the one opened from a
        // notification.
        activity.findViewById(R.id.ButtonFrame0).performClick();
        Intent inbox = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), inbox.getComponent().getClassName());
        assertFalse(inbox.hasExtra("data"));

        activity.findViewById(R.id.ButtonFrame2).performClick();
        Intent documents = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());
        assertTrue(documents.getBooleanExtra("loggedin", false));

        activity.findViewById(R.id.retrieve_account_link).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(RSSPaths.getRetrieveAccount(), link.getDataString());

        // A posted-notification update with nothing unread leaves the inbox with nothing to open.
        activity.showToast("1001", 0, false);
        assertEquals("INBOX", text(activity, R.id.ButtonText0));
        activity.findViewById(R.id.ButtonFrame0).performClick();
        assertEquals("No message in your account.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webViewLinksKeepTheKeyAndAnExpiredSessionReturnsToLogin() throws Exception {
        MainActivity activity = signedIn(false);
        WebView webview = activity.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webview);

        // The client returns true and loads the URL itself with android_id appended; the page
        // already has a query, so it is joined with "&".
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webview, "http://www.vendor.example/mobileapp/orders?page=2"));
        assertEquals("http://www.vendor.example/mobileapp/orders?page=2&android_id=k1001a7f3", shadowWebView.getLastLoadedUrl());

        // The page's file chooser gets the picked image back.
        WebChromeClient chrome = shadowWebView.getWebChromeClient();
        // openFileChooser is not declared on WebChromeClient, so it is found by reflection on the
        // client's own class.
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        open.setAccessible(true);
        // A one-element array lets the lambda hand the chosen Uri back to the test.
        Uri[] chosen = {null};
        open.invoke(chrome, (ValueCallback<Uri>) value -> chosen[0] = value, "image/*");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The chooser started an activity for a result; returning RESULT_OK with the picked Uri
        // lets the activity pass it to the page's callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0]);

        // Navigating to the associate login page is read as an expired session and brings back the
        // login form.
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webview, "http://www.vendor.example/LoginAssociate.aspx");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webviewLayout).getVisibility());
        assertEquals("Session has been expired. Please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsUpdateTheInboxAndAnOfflineStartIgnoresThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The active network is saved, cleared so the first launch sees no connection, and
        // restored before signing in; that pushNotification broadcast only has to be handled
        // without error.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(null);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("pushNotification"));
        Host.idle();

        shadowOf(connectivity).setActiveNetworkInfo(online);
        MainActivity activity = signedIn(false);
        // A notificationsCount broadcast sets the inbox label straight from its count extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notificationsCount").putExtra("count", 5));
        Host.idle();
        assertEquals("INBOX (5)", text(activity, R.id.ButtonText0));
    }

    @Test
    public void notificationDataSignsInThenOpensTheInbox() throws Exception {
        // Signing in with keep ticked stores the login, which lets the next launch with
        // notification data sign in by itself.
        signedIn(true).finish();
        String data = "{\"notification_id\":\"12\"}";

        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data", data));
        // The sign-in runs in the background, so the test waits until some activity has been
        // started before reading it.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent inbox = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(data, inbox.getStringExtra("data"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webviewLayout).getVisibility());

        // Signed in, a tap on a posted notification opens the inbox straight away.
        Context context = RuntimeEnvironment.getApplication();
        // Once signed in, the broadcast's data goes straight to a new inbox activity.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("top_bar_notification_click").putExtra("data", "{\"notification_id\":\"13\"}"));
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("{\"notification_id\":\"13\"}", shadowOf(activity).getNextStartedActivity().getStringExtra("data"));
    }
}
