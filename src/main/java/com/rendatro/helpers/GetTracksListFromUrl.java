/*
 * Downloads a notification list in the background and hands it to a GetNotificationsListCallback
 * on the UI thread. execute takes the URL as its first argument. doInBackground fetches it with
 * ServiceHandler.sendGET, reads the "results" array and maps each entry's id, name, description
 * and date_post into a NotificationsListItem. The Activity constructor also shows a blocking
 * progress dialog from onPreExecute until onPostExecute dismisses it. The callback receives a
 * non-null list, which is empty or partial when the request or parsing fails.
 */
package com.rendatro.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import asist.Logs;

import com.rendatro.configs.JsonKeys;
import com.rendatro.interfaces.GetNotificationsListCallback;
import com.rendatro.models.NotificationsListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceHandler;

public class GetTracksListFromUrl extends AsyncTask<String, Void, ArrayList<NotificationsListItem>> {

    private String TAG = "GetTracksListFromUrl";
    /**
     * True only through the Activity constructor, which supplies the window the dialog is shown
     * in.
     */
    private boolean showProgress = false;

    private GetNotificationsListCallback getNotificationsListCallback;

    private Activity activity;
    private Context mContext;

    private ProgressDialog pDialog;

    public GetTracksListFromUrl(Activity activity, Context mContext, GetNotificationsListCallback getNotificationsListCallback) {
        this.activity = activity;
        this.mContext = mContext;
        this.getNotificationsListCallback = getNotificationsListCallback;
        this.showProgress = true;
    }

    public GetTracksListFromUrl(Context mContext, GetNotificationsListCallback getNotificationsListCallback) {
        this.mContext = mContext;
        this.getNotificationsListCallback = getNotificationsListCallback;
        this.showProgress = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showProgress) {
            // Showing progress dialog
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the user cannot dismiss it before the result
            // arrives.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    protected ArrayList<NotificationsListItem> doInBackground(String... params) {
        ArrayList<NotificationsListItem> arrayList = new ArrayList<NotificationsListItem>();

        // Only the first parameter is read; calling execute with no arguments throws here.
        String url = params[0];

        // Creating service handler class instance
        ServiceHandler serviceHandler = new ServiceHandler();

        // Making a request to url and getting response
        String jsonStr = serviceHandler.sendGET(url);

        Logs.Show(TAG, "doInBackground : " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray results = jsonObject.getJSONArray(JsonKeys.RESULTS);

                // looping through all notifications
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);

                    // A missing field becomes an empty string through GetString instead of
                    // aborting the loop.
                    String id = GetJsonObjectValue.GetString(item, JsonKeys.ID);
                    String name = GetJsonObjectValue.GetString(item, JsonKeys.NAME);
                    String description = GetJsonObjectValue.GetString(item, JsonKeys.DESCRIPTION);
                    String date_post = GetJsonObjectValue.GetString(item, JsonKeys.DATE_POST);

                    arrayList.add(new NotificationsListItem(id, name, description, date_post));
                    Logs.Show(TAG, "doInBackground => id : " + id);
                }
            } catch (final JSONException e) {
                Logs.Show(TAG, "doInBackground => Json parsing error: " + e.getMessage());
            }

        } else {
            Logs.Show(TAG, "Couldn't get json from server.");
        }

        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<NotificationsListItem> result) {
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

        // Runs on the UI thread, so the callback can update views directly.
        getNotificationsListCallback.onGetNotificationsList(result);
    }
}
