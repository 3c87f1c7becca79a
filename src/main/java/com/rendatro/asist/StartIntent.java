/*
 * Static helpers that build the intent for each screen and start it from the given activity,
 * putting the needed extras under shared keys. The NotificationDetails helpers use
 * startActivityForResult, so the caller gets the result back under RequestCode; the others start
 * the screen plainly.
 */
package com.rendatro.asist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rendatro.app.BigImageActivity;
import com.rendatro.app.DocumentsActivity;
import com.rendatro.app.LoginActivity;
import com.rendatro.app.NotificationDetailsActivity;
import com.rendatro.app.NotificationsActivity;

public class StartIntent {

	public static void Login(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
	
	public static void Documents(Activity activity, boolean loggedIn) {
		Intent intent = new Intent(activity, DocumentsActivity.class);
		// The extra name "loggedin" is written as a literal here rather than a shared constant, so
		// the reader has to use the same text.
		intent.putExtra("loggedin", loggedIn);
		activity.startActivity(intent);
	}
	
	public static void NotificationDetailsActivityIntent(Activity activity, String id, int RequestCode) {
		Intent intent = new Intent(activity, NotificationDetailsActivity.class);
		intent.putExtra(IntentKeys.getNotificationIdKey(), id);
		activity.startActivityForResult(intent, RequestCode);
	}
	
	public static void NotificationDetailsActivityIntentForResult(Activity activity, String id, int RequestCode) {
		Intent intent = new Intent(activity, NotificationDetailsActivity.class);
		intent.putExtra(IntentKeys.getNotificationIdKey(), id);
		activity.startActivityForResult(intent, RequestCode);
	}
	
	public static void NotificationsActivityIntent(Activity activity, String data) {
		Intent intent = new Intent(activity, NotificationsActivity.class);

		// data must not be null. An empty string adds no extra, so the opened activity finds no
		// data key at all.
		if(! data.equals(""))
		{
			intent.putExtra(IntentKeys.getDataKey(), data);
		}

		activity.startActivity(intent);
	}
	
	public static void RetrieveAccount(Activity activity) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the retrieve-account page with ACTION_VIEW, which hands it to whatever app on the
		// device handles that url.
		i.setData(Uri.parse(RSSPaths.getRetrieveAccount()));
		activity.startActivity(i);
	}
	
	public static void BigImage(Activity activity, String ImagePath, 
		boolean DeleteFlag, String CCode2, String ImageType, String Title1) {
		Intent intent = new Intent(activity, BigImageActivity.class);
		// The extra names come from Parms, so the receiving activity can read them back with the
		// same constants.
		intent.putExtra(Parms.ImagePath, ImagePath);
		intent.putExtra(Parms.DeleteFlag, DeleteFlag);
		intent.putExtra(Parms.CCode2, CCode2);
		intent.putExtra(Parms.ImageType, ImageType);
		intent.putExtra(Parms.Title1, Title1);
		
		activity.startActivity(intent);
	}

}
