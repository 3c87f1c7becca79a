/*
 * Shows a sign-in form with a user-type spinner, fills it from the stored login row and signs in
 * at once when a saved username and password exist. Authentication sends the credentials, device
 * id and messaging token through one PlacesTaskParms task at a time. Its listener saves the row
 * and closes the screen on success, or deletes the stored rows when the server rejects the login.
 * The static userType is set by onCreate or the button before each call and read again by the
 * listener. SetFirebase builds the receiver that onResume registers and onPause unregisters.
 */
package com.rendatro.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import asist.Logs;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rendatro.asist.AppSetting;
import com.rendatro.asist.Column;
import com.rendatro.asist.Convert;
import com.rendatro.asist.DateChange;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Network;
import com.rendatro.asist.Parms;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.StartIntent;
import com.rendatro.asist.Static;
import com.rendatro.asist.StatusMessage;
import com.rendatro.configs.NotificationKeys;
import com.rendatro.helpers.DeviceInfo;
import com.rendatro.helpers.FirebaseMethods;
import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.notifications.NotificationUtils;

import java.util.HashMap;

import model.GlobalClass;
import model.MyTaskParams;

import places.PlacesData;
import places.PlacesExtra;
import places.PlacesTaskListener;
import places.PlacesTaskParms;

import services.ServiceHandler;

public class LoginActivity extends Activity {

    public String TAG = LoginActivity.class.getSimpleName();

    private TextView copyright, app_version;
    private CheckBox checkBox1;
    private ProgressDialog progressDialog;
    private TextView retrieve_account_link;

    private PlacesTaskParms placesTaskParms;
    private ServiceHandler serviceHandler;
    private LoginDataBaseAdapter loginDataBaseAdapter;
    private Context mContext;
    private Activity activity;

    /**
     * Static, so every instance of this screen shares it. The success listener reads it when the
     * reply arrives, not when the request was built.
     */
    private static String userType = "";

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView txtRegId, txtMessage;

    /**
     * Set only after a successful login. showToast compares against it, so before any login it
     * stays empty and matches only an empty username.
     */
    private String setUserName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The application context serves the database, preferences and device info. The activity
        // reference is used for dialogs, toasts and finishing.
        mContext = getApplicationContext();
        activity = this;

        serviceHandler = new ServiceHandler();

        checkBox1 = findViewById(R.id.checkBox1);
        retrieve_account_link = findViewById(R.id.retrieve_account_link);

        copyright = findViewById(R.id.copyright);
        app_version = findViewById(R.id.app_version);

        copyright.setText("© " + DateChange.Year() + " IMC Business");
        app_version.setText("Version " + AppSetting.AppVersion(mContext));

        Button button = findViewById(R.id.buttonSignIn);
        final EditText editTextUserName = findViewById(R.id.editTextUserNameToLogin);
        final EditText editTextPassword = findViewById(R.id.editTextPasswordToLogin);

        final Spinner staticSpinner = findViewById(R.id.static_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter.createFromResource(this, R.array.type_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        staticSpinner.setAdapter(staticAdapter);

        // The notification receiver is built only when the network is up at creation. Otherwise
        // mRegistrationBroadcastReceiver stays null.
        if (Network.isAvailable(mContext)) {
            try {
                SetFirebase();
            } catch (Exception e) {
                Logs.Show(TAG, "onCreate => SetFirebase => Exception : " + e);
            }
        }

        loginDataBaseAdapter = new LoginDataBaseAdapter(mContext);
        // open() returns the adapter that later calls must use, so the field is reassigned from
        // it.
        loginDataBaseAdapter = loginDataBaseAdapter.open();

        String username = loginDataBaseAdapter.getSingleValue(Column.USERNAME);
        String password = loginDataBaseAdapter.getSingleValue(Column.PASSWORD);
        String storedType = loginDataBaseAdapter.getSingleValue(Column.USERTYPE);
        // The stored flag is 1 when "keep logged in" was checked at the last successful login, as
        // written by onCheckboxClicked.
        int keepIn = Convert.ToInt(loginDataBaseAdapter.getSingleValue(Column.KEEP_LOGGED_IN));

        loginDataBaseAdapter.close();

        // saved credentials: fill the form and log in automatically
        if (!username.equals("") && !password.equals("")) {

            editTextUserName.setText(username);
            editTextPassword.setText(password);

            if (keepIn == 1)
                checkBox1.setChecked(true);
            else
                checkBox1.setChecked(false);

            // Only the username is logged, never the password.
            Logs.Show(TAG, username);

            // The spinner shows the saved account's type, so that type is sent.
            for (int i = 0; i < staticAdapter.getCount(); i++)
                if (staticAdapter.getItem(i).toString().equalsIgnoreCase(storedType))
                    staticSpinner.setSelection(i);
            // Matching ignores case, so a stored value that differs from a spinner entry only in
            // case still selects it. With no match, the spinner keeps its current selection and
            // that entry's lowercased text is sent instead.
            userType = staticSpinner.getSelectedItem().toString().toLowerCase();

            // The saved account signs in straight from onCreate, with no tap needed.
            Authentication(username, password);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input is trimmed first, so a field holding only spaces counts as empty and gets
                // the matching prompt.
                String username = editTextUserName.getText().toString().trim();
                String password = editTextPassword.getText().toString().trim();
                // Read on every tap, so the type sent is always the one currently chosen.
                userType = staticSpinner.getSelectedItem().toString().toLowerCase();

                if (username.equals("")) {
                    Toast.makeText(activity, "Enter Username", Toast.LENGTH_SHORT).show();

                } else if (password.equals("")) {

                    Toast.makeText(activity, "Enter Password", Toast.LENGTH_SHORT).show();

                } else {
                    Authentication(username, password);
                }
            }
        });

        retrieve_account_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StartIntent.RetrieveAccount(activity);
            }
        });
    }

    private void Authentication(String username, String password) {

        // The dialog opens before the request. Every path through the listener closes it again.
        createCancelProgressDialog(activity, "Login", "Please wait....", "Cancel");

        MyTaskParams taskParams = new MyTaskParams();
        taskParams.setUrl(RSSPaths.getLoginUrl(Static.ApiLoginNew));

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(Parms.Usertype, userType);
        hashMap.put(Parms.Username, username);
        hashMap.put(Parms.Password, password);
        // The same device id goes into both maps, so the login and the messaging registration
        // refer to one device.
        hashMap.put(Parms.DeviceId, DeviceInfo.getDeviceForDB(mContext));
        hashMap.put(Parms.FirebaseId, Convert.ToString(GlobalClass.prefs.getFirebaseId()));
        taskParams.setParams(hashMap);

        HashMap<String, String> firebaseHashMap = new HashMap<String, String>();
        // getFirebaseRegId never returns null or empty, so this entry always has a value.
        firebaseHashMap.put(Parms.Firebase_Token, getFirebaseRegId());
        firebaseHashMap.put(Parms.DeviceId, DeviceInfo.getDeviceForDB(mContext));
        firebaseHashMap.put(Parms.FirebaseId, Convert.ToString(GlobalClass.prefs.getFirebaseId()));
        firebaseHashMap.put(Parms.AppId, Static.AppId);
        firebaseHashMap.put(Parms.Type, Static.Firebase_Register);
        // The registration map travels with the login parameters in the same task, rather than as
        // a separate request.
        taskParams.setFirebaseParams(firebaseHashMap);
        taskParams.setApi(Static.ApiLoginNew);

        try {

            // Any earlier unfinished request is cancelled first, so repeated taps or the automatic
            // login followed by a tap leave only one reply to handle.
            cancelPlacesTaskParms();
            placesTaskParms = new PlacesTaskParms(activity, false, new PlacesTaskListener() {
                @Override
                public void onPlacesReceived(String status, PlacesData data, String url) {

                    // A transport-level status other than Errors.OK is shown to the user as-is,
                    // and nothing is stored.
                    if (!status.equals(Errors.OK)) {

                        DismissDialog();
                        Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
                        return;
                    }

                    PlacesExtra placesExtra = data.getPlacesExtra();

                    // The transport succeeded here, so the toast shows the OK status text even
                    // though no usable reply came back.
                    if (placesExtra == null) {
                        Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
                        DismissDialog();
                        return;
                    }

                    if (placesExtra.getStatus().equals(StatusMessage.OK)) {

                        // On success the server's status message is stored as the account's name.
                        String fname = placesExtra.getStatusMessage();

                        loginDataBaseAdapter = loginDataBaseAdapter.open();
                        // The row stores the lowercased type, the credentials, that name and the
                        // checkbox as 1 or 0.
                        loginDataBaseAdapter.InsertUpdate(userType, username, password, fname, onCheckboxClicked(checkBox1.isChecked()));
                        loginDataBaseAdapter.close();

                        setUserName = username;
                        GlobalClass.setUsername(username);

                        // Topic subscriptions are decided from the reply data together with the
                        // current token.
                        FirebaseMethods.Subscribe_UnSubscribe_Topics(getFirebaseRegId(), placesExtra);

                        DismissDialog();

                        // Finishing removes the login screen, so the user returns to whatever
                        // screen lies underneath.
                        finish();
                    } else {

                        // A rejected login clears every stored row, so the saved credentials are
                        // gone before the next launch.
                        loginDataBaseAdapter = loginDataBaseAdapter.open();
                        loginDataBaseAdapter.deleteAll();
                        loginDataBaseAdapter.close();

                        DismissDialog();

                        Toast.makeText(activity, "Enter correct username", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            placesTaskParms.execute(taskParams);

        } catch (Exception e) {
            // Failures while creating or starting the task are only logged.
            Logs.Show(TAG, "Authentication => placesTaskParms => Exception : " + e.toString());
        }
    }

    private void cancelPlacesTaskParms() {
        // A finished task is left alone. cancel(true) may interrupt a task that is already
        // running.
        if (placesTaskParms != null && placesTaskParms.getStatus() != AsyncTask.Status.FINISHED) {
            placesTaskParms.cancel(true);
        }
    }

    /**
     * Converts the checkbox state into the 1 or 0 that the database stores.
     */
    public Integer onCheckboxClicked(Boolean isChecked) {

        int flag = 0;

        if (isChecked)
            flag = 1;

        return flag;
    }

    /**
     * Any exception from building or showing the dialog is swallowed, so login still proceeds
     * without it.
     */
    private void createCancelProgressDialog(Context context, String title, String msg,
                                            String btnCancelString) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The catch also covers progressDialog still being null when no dialog was ever created.
     */
    private void DismissDialog() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending request and closes its dialog, so neither outlives the screen.
        cancelPlacesTaskParms();
        DismissDialog();
        activity.finish();
    }

    @Override
    public void onBackPressed() {

        // Back also closes the open documents screen, if there is one, before closing this one.
        if (DocumentsActivity.instance != null)
            DocumentsActivity.instance.finish();

        activity.finish();
    }

    //*************************************************** notifications ************************************************************************************************

    private void SetFirebase() {

        // One receiver handles three actions: registration completed, a new push message, and a
        // notification count.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {

                    // new push notification is received

                    String message = intent.getStringExtra(NotificationKeys.MESSAGE);

                    Logs.Show(TAG, "Firebase message: " + message);

                } else if (intent.getAction().equals("notificationsCount")) {

                    // Defaults to 0 when the extra is missing.
                    int count = intent.getIntExtra(NotificationKeys.COUNT, 0);

                    showToast(setUserName, count, true);
                }
            }
        };

        // Runs once at setup, so the topic subscription happens even before any broadcast arrives.
        displayFirebaseRegId();
    }

    private String getFirebaseRegId() {

        // The token is read from the private "ah_firebase" preferences under
        // NotificationKeys.REG_ID.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString(NotificationKeys.REG_ID, null);
        Logs.Show(TAG, "getFirebaseRegId : " + regId);

        // A missing or empty token becomes a fixed fallback string, so callers always get a
        // non-empty value.
        if (regId == null || regId.isEmpty())
            regId = "0000000000";

        return regId;
    }

    private void displayFirebaseRegId() {

        String regId = getFirebaseRegId();

        if (!TextUtils.isEmpty(regId)) {

            // Subscribes again on every call. Repeating the subscription for the same topic has no
            // further effect.
            FirebaseMessaging.getInstance().subscribeToTopic("rendatro_global");
            Logs.Show(TAG, "**** subscribeToTopic : rendatro_global");
            Logs.Show(TAG, "Firebase reg id : " + regId);

        } else {

            Logs.Show(TAG, "Firebase Reg Id is not received yet!");
        }
    }

    @Override
    protected void onResume() {
        // Both filters register the same receiver, so the single unregister call in onPause
        // removes both.
        super.onResume();

        // register for notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clearing the notification tray
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause(), so no broadcast reaches a paused screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    public void showToast(final String username, final int count, final Boolean status) {

        // The work is posted to the UI thread because the caller may run off it.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Only counts meant for the user who logged in on this screen are logged.
                if (username.equals(setUserName)) {

                    Logs.Show(TAG, "showToast => Line : 356 : " + username + " : " + setUserName + " : " + count);
                }
            }
        });
    }
}
