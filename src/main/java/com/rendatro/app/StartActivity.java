/*
 * Decides at launch whether to show the login screen or to sign in again with saved credentials.
 * onCreate reads the user type, name, password and encrypted key from the login database. With no
 * stored key it opens LoginActivity. Otherwise it posts those credentials to the login url through
 * PlacesTaskParms behind a progress dialog. The listener then either saves the returned key and
 * opens MainActivity with it, or clears the stored login and opens LoginActivity. startReceiver
 * separately schedules a one-shot alarm broadcast to MyScheduleReceiver.
 */
package com.rendatro.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rendatro.asist.Column;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Parms;
import com.rendatro.asist.RSSNode;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.Static;
import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.notifications.MyScheduleReceiver;

import java.util.HashMap;

import model.MyTaskParams;

import places.PlacesData;
import places.PlacesTaskListener;
import places.PlacesTaskParms;

public class StartActivity extends Activity {

	private Activity activity;
	private Context mContext;
	private ProgressDialog progressDialog;
	LoginDataBaseAdapter loginDataBaseAdapter;
	public static Boolean isNotificationRun=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		mContext = getApplicationContext();
		activity = StartActivity.this;
		
		loginDataBaseAdapter = new LoginDataBaseAdapter(StartActivity.this);
		// open() returns the adapter to use from here on, and every read and write in this class
		// sits between an open and a close.
		loginDataBaseAdapter = loginDataBaseAdapter.open();
		
		final String usertype = loginDataBaseAdapter.getSingleValue(Column.USERTYPE);
		final String user = loginDataBaseAdapter.getSingleValue(Column.USERNAME);
		final String pwd = loginDataBaseAdapter.getSingleValue(Column.PASSWORD);
		// The credentials are kept in final locals before close, so the async listener can store
		// them again together with the new key.
		String encryptedKey = loginDataBaseAdapter.getSingleValue(Column.ENCRYPTED_KEY);
		loginDataBaseAdapter.close();
		
		// A stored key equal to the empty string opens LoginActivity and finishes this activity,
		// with no network call.
		if(encryptedKey.equals("")){
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
			// The dialog stays up until DismissDialog runs, either in the listener or in
			// onDestroy.
			createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel");
			
			final MyTaskParams params = new MyTaskParams();
			params.setUrl(RSSPaths.getLoginUrl());

			// The credentials are sent as form fields named "type", "user" and "pwd", taken from
			// Parms.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(Parms.Usertype, usertype);
			hashMap.put(Parms.Username, user);
			hashMap.put(Parms.Password, pwd);
			params.setParams(hashMap);
			
			
			new PlacesTaskParms(activity, false, new PlacesTaskListener() {

				public void onPlacesReceived(String status, PlacesData data, String urllog) {
					// Any status other than Errors.OK ("ok") is shown as a toast, the dialog is
					// dismissed and the activity stays open.
					if(!status.equals(Errors.OK)){
						DismissDialog();
						Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
					}
					else
					{
						final String encryptedKey = data.getEncryptedKey();

						// A returned key equal to Static.LoginFailed ("failed") is handled as a
						// rejected login; any other value is taken as the new key.
						if(!encryptedKey.equals(Static.LoginFailed))
						{
							loginDataBaseAdapter = loginDataBaseAdapter.open();
							// Stores the new key with the same credentials, so the next launch
							// sends them again.
							loginDataBaseAdapter.InsertUpdate(usertype, user, pwd, encryptedKey, 1);
							loginDataBaseAdapter.close();

							Intent intent = new Intent(activity, MainActivity.class);
							// MainActivity receives the key under the extra name
							// RSSNode.EncryptedKey.
							intent.putExtra(RSSNode.EncryptedKey, encryptedKey);

							activity.startActivity(intent);
							DismissDialog();
							finish();
						}
						else
						{
							// stored login no longer valid: clear it and go to the login screen
							loginDataBaseAdapter = loginDataBaseAdapter.open();
							loginDataBaseAdapter.deleteAll();
							loginDataBaseAdapter.close();
							Intent intent = new Intent(activity, LoginActivity.class);

							startActivity(intent);

							DismissDialog();
							finish();
						}
					}
				}
			}).execute(params);
		}
	}
	
	public void startReceiver(){
		
		Intent intent = new Intent(this, MyScheduleReceiver.class);
		// With flags 0, getBroadcast returns the existing PendingIntent for the same request code
		// and intent. Setting the alarm again therefore replaces the single pending alarm instead
		// of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),  234324243,  intent, 0);
		
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis() + (1000),  pendingIntent);
	}
	
	private void createCancelProgressDialog(Context context, String title, String message, String cancelTitle){
		// Exceptions from creating or showing the dialog are ignored, and DismissDialog ignores
		// its own exceptions too, so the dialog never stops the login flow.
		try {

			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Exception e) {
		}
	}
	
	private void DismissDialog() {
		try {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity when it is destroyed before
		// the listener runs.
		DismissDialog();
		finish();
	}
	
}
