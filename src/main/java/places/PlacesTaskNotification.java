/*
 * Runs in the background to fetch the signed-in user's notifications from the server, store them
 * through NotificationHandler, and hand the outcome to a PlacesTaskListener on the UI thread.
 * doInBackground reads the stored key and username from the login database, builds the
 * notifications url, fetches it with get and parses the reply with JsonParse. It wraps everything
 * in a PlacesTaskResult whose response field is one of the Errors codes. onPostExecute unpacks
 * that result and passes its three parts to the listener.
 */
package places;

import android.content.Context;
import android.os.AsyncTask;

import asist.Logs;

import com.rendatro.asist.AppSetting;
import com.rendatro.asist.Column;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Network;
import com.rendatro.asist.RSSPaths;
import com.rendatro.asist.Static;
import com.rendatro.login.LoginDataBaseAdapter;
import com.rendatro.notifications.NotificationHandler;

import java.util.HashMap;
import java.util.List;

import model.MyTaskParams;

import services.ServiceHandler;

public class PlacesTaskNotification extends AsyncTask<MyTaskParams, Void, PlacesTaskResult> {
    private PlacesTaskListener placesTaskListener;
    private LoginDataBaseAdapter loginDataBaseAdapter;
    private Context mContext;

    public PlacesTaskNotification(Context context, PlacesTaskListener placesTaskListener) {
        super();
        this.placesTaskListener = placesTaskListener;
        // The adapter is only created here; it is opened inside doInBackground and closed again
        // before any network call.
        loginDataBaseAdapter = new LoginDataBaseAdapter(context);
        mContext = context;
    }

    @Override
    protected PlacesTaskResult doInBackground(MyTaskParams... params) {

        PlacesTaskResult placesTaskResult = new PlacesTaskResult();
        try {
            // Without a connection the task skips all database and network work and reports
            // InternetNotAvailable.
            if (Network.isAvailable(mContext)) {
                loginDataBaseAdapter = loginDataBaseAdapter.open();
                String encrypted_key = loginDataBaseAdapter.getSingleValue(Column.ENCRYPTED_KEY);
                String username = loginDataBaseAdapter.getSingleValue(Column.USERNAME);
                // The database is closed right after the two reads, so it is not held open during
                // the HTTP request.
                loginDataBaseAdapter.close();
                // A stored key that is empty or equals the Static.NOT_EXIST marker is reported as
                // EncryptedKeyEmpty; a null key would throw here and end in the catch branch
                // instead.
                if (!encrypted_key.isEmpty() && !encrypted_key.equals(Static.NOT_EXIST)) {
                    String url, jsonData;
                    url = RSSPaths.getNotificationsUrl(encrypted_key, AppSetting.AppVersion(mContext));
                    // A fresh MyTaskParams carries only the url, so get picks GET if its params
                    // map is null and POST otherwise.
                    MyTaskParams parm = new MyTaskParams();
                    parm.setUrl(url);
                    jsonData = get(parm);
                    // When the request fails, get hands back the Errors.ServiceNotAvailable code
                    // itself as the reply text, so the reply is compared to that code before
                    // parsing.
                    if (!jsonData.equals(Errors.ServiceNotAvailable)) {
                        PlacesData places_data = JsonParse.getPlaces(jsonData);
                        List<Place> place = places_data.getPlace();
                        // Store the received notifications and keep the list returned by the handler
                        List<HashMap<Object, Object>> places_data_updated = new NotificationHandler(mContext).InsertData(mContext, place, username);
                        // The list returned by InsertData replaces the list data that is handed to
                        // the listener.
                        places_data.setListData(places_data_updated);


                        // The username travels with the parsed data inside a PlacesExtra.
                        PlacesExtra placesExtra = new PlacesExtra();
                        placesExtra.setUsername(username);
                        places_data.setPlacesExtra(placesExtra);

                        placesTaskResult.setResponse(Errors.OK);
                        placesTaskResult.setPlacesData(places_data);
                        placesTaskResult.setUrl(url);
                    } else {
                        placesTaskResult.setResponse(Errors.ServiceNotAvailable);
                    }
                } else {
                    placesTaskResult.setResponse(Errors.EncryptedKeyEmpty);
                }
            } else {
                placesTaskResult.setResponse(Errors.InternetNotAvailable);
            }

        } catch (Exception e) {
            // Any exception, from the database, the request or parsing, ends here with an empty
            // PlacesData, and the url field carries the exception text instead of a url.
            placesTaskResult.setResponse(Errors.ServiceNotAvailable);
            placesTaskResult.setPlacesData(new PlacesData());
            placesTaskResult.setUrl(e.toString());
        }
        return placesTaskResult;
    }

    @Override
    protected void onPostExecute(PlacesTaskResult placesTaskResult) {
        String response = placesTaskResult.getResponse();
        PlacesData places_data = placesTaskResult.getPlacesData();
        String url = placesTaskResult.getUrl();

        // Runs on the UI thread after doInBackground; on the early failure branches places_data is
        // the default empty PlacesData and url is null.
        placesTaskListener.onPlacesReceived(response, places_data, url);
    }

    /**
     * Chooses the HTTP method from the params: null sends a GET to the url, anything else is sent
     * with performPostCall.
     */
    private String get(MyTaskParams myTaskParams) throws Exception {
        String mUrl = myTaskParams.getUrl();
        HashMap<String, String> params = myTaskParams.getParams();
        String httpResponse;
        ServiceHandler serviceHandler = new ServiceHandler();
        if (params == null) {// With GET
            httpResponse = serviceHandler.sendGET(mUrl);
            Logs.Show("PlacesTaskNotification.get > GET", mUrl);
        } else {// With POST
            httpResponse = serviceHandler.performPostCall(mUrl, params);
            Logs.Show("PlacesTaskNotification.get > POST", mUrl);
        }
        return httpResponse;
    }


}
