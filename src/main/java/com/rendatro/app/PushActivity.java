/*
 * Shows the stored Firebase registration id and appends incoming push messages to a text view.
 * onCreate builds one BroadcastReceiver that handles both the "registrationComplete" and
 * "pushNotification" local broadcasts. onResume registers it for both actions and onPause
 * unregisters it, so live messages reach the screen only while the activity is in the foreground.
 * Any data extra in the launching intent is appended once, at creation.
 */
package com.rendatro.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rendatro.asist.IntentKeys;
import com.rendatro.configs.NotificationKeys;
import com.rendatro.notifications.NotificationUtils;

public class PushActivity extends AppCompatActivity {

	private static final String TAG = "PushActivity";
	/**
	 * One receiver instance serves both actions, so the single unregisterReceiver call in onPause
	 * removes both registrations.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private TextView txtRegId;
	private  TextView txtMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		
		txtRegId = findViewById(R.id.txt_reg_id);
		txtMessage = findViewById(R.id.txt_push_message);
		
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// checking for type intent filter
				if (intent.getAction().equals("registrationComplete")) {
					// registration done, now subscribe to the global topic to receive app wide notifications
					FirebaseMessaging.getInstance().subscribeToTopic("rendatro_global");

					// Re-reads the preferences, so the text shows an id that was stored after
					// onCreate ran.
					displayFirebaseRegId();

				} else if (intent.getAction().equals("pushNotification")) {
					// new push notification is received
					String message = intent.getStringExtra(NotificationKeys.MESSAGE);


					Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
					
					// Messages accumulate: each one is added after a blank line to the text
					// already shown, and nothing earlier is replaced.
					txtMessage.setText(txtMessage.getText() + "\n\n" + message);
					Log.e(TAG, "*************** onCreate => A => message : " + message);
				}
			}
		};
		
		// Shows the id that is already stored, or the not-received text, before any broadcast
		// arrives.
		displayFirebaseRegId();
		Bundle bundle = getIntent().getExtras();
		if(null!=bundle) {
			// The launch data is appended the same way as live messages; the key must map to a
			// non-null value, since toString() is called on it.
			if (bundle.containsKey(IntentKeys.getDataKey())) {

				txtMessage.setText(txtMessage.getText() + "\n\n" + bundle.get(IntentKeys.getDataKey()).toString());
				Log.e(TAG, "*************** onCreate => B => data : " + bundle.get(IntentKeys.getDataKey()).toString());
				Toast.makeText(getApplicationContext(), "data : " + bundle.get(IntentKeys.getDataKey()).toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void displayFirebaseRegId() {
		Context ctx = getApplicationContext();
		// Reads the private "ah_firebase" preferences; a missing key yields null, which
		// TextUtils.isEmpty treats the same as empty text.
		SharedPreferences pref = ctx.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		String regId = pref.getString(NotificationKeys.REG_ID, null);


		Log.e(TAG, "Firebase reg id: " + regId);

		if (!TextUtils.isEmpty(regId))
			txtRegId.setText("Firebase Reg Id: " + regId);
		else
			txtRegId.setText("Firebase Reg Id is not received yet!");
	}

	@Override
	protected void onResume() {
		// Registering here pairs with the unregister in onPause. Clearing the notification tray
		// removes notifications that were already posted for messages once this screen is visible.
		super.onResume();

		// register registration complete receiver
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
		// Broadcasts sent while the activity is paused are not delivered to it, because the
		// receiver is no longer registered.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}
}
