/*
 * Loads data for one of several server APIs in the background, serving a cached reply for the
 * documents API when allowed, and reports the outcome to a PlacesTaskListener. The constructor
 * prepares the cache directory. onPreExecute stops the NotifyService receiver, and either
 * onPostExecute or onCancelled starts it again, so the receiver is off for the task's whole run.
 * doInBackground reads only the first MyTaskParams, may first fetch Firebase data for a login,
 * then fetches the main url through get and picks a parser by the api name. Documents replies are
 * written to a cache file keyed by the url's hash, which readFile later serves when
 * restoreInstance is set.
 */
package places;

import android.app.Activity;
import android.os.AsyncTask;

import asist.Logs;
import asist.Static;

import com.rendatro.asist.Convert;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Network;
import com.rendatro.asist.Parms;
import com.rendatro.asist.StatusMessage;
import com.rendatro.notifications.NotifyService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import model.GlobalClass;
import model.MyTaskParams;

import services.ServiceHandler;

public class PlacesTaskParms extends AsyncTask<MyTaskParams, Void, PlacesTaskResult> {
    private String TAG = "PlacesTaskParms";
    private PlacesTaskListener placesTaskListener;
    private PlacesTaskParms currentTask;
    private File cacheDir;
    private String filename = "", path;
    /**
     * When true, a documents request is answered from its cache file, if present and not empty,
     * without touching the network.
     */
    private boolean restoreInstance = false;
    private volatile boolean running = true;
    private Activity activity;

    public PlacesTaskParms(Activity activity, boolean restoreInstance, PlacesTaskListener placesTaskListener) {
        super();
        this.placesTaskListener = placesTaskListener;
        this.activity = activity;
        this.restoreInstance = restoreInstance;
        // create a directory
        path = Static.cacheDirectoryJson;
        cacheDir = new File(path);
        // mkdirs also creates missing parent folders; if the folder still cannot be made, the
        // later write in writeFile fails inside its own catch and is only logged.
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        currentTask = this;
    }

    @Override
    protected void onPreExecute() {
        // Stopped before the background work starts; onPostExecute restarts it whether the task
        // succeeded or failed.
        NotifyService.stopReceiver(activity);
    }

    protected void onCancelled() {
        this.running = false;
        // Restarts the receiver that onPreExecute stopped, as onPostExecute would have.
        NotifyService.startReceiver(activity);

    }

    @Override
    protected PlacesTaskResult doInBackground(MyTaskParams... params) {
        PlacesTaskResult placesTaskResult = new PlacesTaskResult();
        MyTaskParams myTaskParams = params[0];
        String url = myTaskParams.getUrl();


        try {
            // When cancelled before work starts, the empty result is returned; AsyncTask then
            // calls onCancelled rather than onPostExecute.
            if (isCancelled()) {
                return placesTaskResult;
            }
            // Cache file name is derived from the request url
            filename = String.valueOf(url.hashCode());
            File cacheFile = new File(cacheDir, filename);
            if (restoreInstance) {
                String api = myTaskParams.getApi();
                // Only the documents API is served from cache; every other api goes to the
                // network.
                if (api.equals(com.rendatro.asist.Static.ApiDocuments)) {
                    if (cacheFile.exists()) {
                        String json_file = readFile(cacheFile);
                        // An empty string, which readFile also returns on read errors, counts as a
                        // cache miss and falls through to the network.
                        if (!json_file.equals("")) {
                            PlacesData places_data = getDocuments(json_file);
                            placesTaskResult.setResponse(Errors.OK);
                            placesTaskResult.setPlacesData(places_data);
                            placesTaskResult.setUrl(url);
                            Logs.Show(TAG, "json from cache : " + cacheFile);
                            return placesTaskResult;
                        }
                    }
                }
            }


            if (Network.isAvailable1(activity)) {
                FirebaseData firebaseData = new FirebaseData();

                // #Firebase Login
                if (myTaskParams.getApi().equals(com.rendatro.asist.Static.ApiLoginNew)) {
                    HashMap<String, String> hashMap = myTaskParams.getParams();
                    if (Convert.ToInt(hashMap.get(Parms.FirebaseId)) == 0) {
                        String firebaseDataResult = getFirebaseData(myTaskParams);
                        Logs.Show(TAG, "doInBackground A => " + firebaseDataResult);
                        firebaseData = JsonParse.getFirebaseData(firebaseDataResult);
                        Logs.Show(TAG, "doInBackground B => " + firebaseData.getFirebaseId());
                        Logs.Show(TAG, "doInBackground C => " + GlobalClass.prefs.getFirebaseId());
                        if (firebaseData.getStatus().equals(StatusMessage.SUCCESS) || firebaseData.getStatus().equals(StatusMessage.OK)) {
                            // The id is stored in prefs only when the server gave a non-zero id
                            // and prefs do not already hold one, so an existing stored id is kept.
                            if (firebaseData.getFirebaseId() != 0 && GlobalClass.prefs.getFirebaseId() == 0) {
                                GlobalClass.prefs.setFirebaseId(firebaseData.getFirebaseId());
                            }
                            // Add FirebaseId to the original request params
                            myTaskParams.getParams().put(Parms.FirebaseId, Convert.ToString(firebaseData.getFirebaseId()));
                        }

                    } else {
                        Logs.Show(TAG, "doInBackground D ***************** => " + hashMap.get(Parms.FirebaseId));
                    }
                }

                // Non-login requests, and logins where the Firebase step was skipped, reach here
                // with their params unchanged.
                String jsonData = get(myTaskParams);

                if (!jsonData.equals(Errors.ServiceNotAvailable)) {
                    Logs.Show(TAG, "doInBackground E => response length " + jsonData.length());
                    PlacesData places_data;
                    String api = myTaskParams.getApi();
                    if (api.equals(com.rendatro.asist.Static.ApiDocuments)) {
                        // Written before parsing, so the raw reply is cached even if parsing then
                        // throws.
                        writeFile(jsonData, cacheFile);
                        places_data = getDocuments(jsonData);
                    } else if (api.equals(com.rendatro.asist.Static.ApiLoginNew)) {
                        places_data = getLogin(jsonData);
                        // firebaseData is still the empty default when the login already carried
                        // an id or the Firebase reply was not a success.
                        places_data.setFirebaseData(firebaseData);
                    } else if (api.equals(com.rendatro.asist.Static.ApiDelete)) {
                        // Delete replies go through the same JsonParse.getLogin parser as login
                        // replies.
                        places_data = getDelete(jsonData);
                    } else {
                        places_data = getPlaces(jsonData);
                    }

                    placesTaskResult.setResponse(Errors.OK);
                    placesTaskResult.setPlacesData(places_data);
                    placesTaskResult.setUrl(url);
                } else {
                    placesTaskResult.setResponse(Errors.ServiceNotAvailable);
                }
            } else {
                placesTaskResult.setResponse(Errors.InternetNotAvailable);
            }

        } catch (Exception e) {
            // Any exception becomes ServiceNotAvailable with an empty PlacesData, and the
            // exception text is placed in the url field.
            placesTaskResult.setResponse(Errors.ServiceNotAvailable);
            placesTaskResult.setPlacesData(new PlacesData());
            placesTaskResult.setUrl(e.toString());
        }
        return placesTaskResult;
    }

    @Override
    protected void onPostExecute(PlacesTaskResult placesTaskResult) {
        // Restarts the receiver stopped in onPreExecute before the listener runs.
        NotifyService.startReceiver(activity);
        String response = placesTaskResult.getResponse();
        PlacesData places_data = placesTaskResult.getPlacesData();
        String url = placesTaskResult.getUrl();

        placesTaskListener.onPlacesReceived(response, places_data, url);
    }

    /**
     * Does not parse the reply; the whole JSON text is stored in the encrypted-key field for the
     * caller to read back.
     */
    private PlacesData getPlaces(String jsonData) {
        PlacesData places_data = new PlacesData();
        places_data.setEncryptedKey(jsonData);
        return places_data;
    }

    private PlacesData getLogin(String jsonData) {
        return JsonParse.getLogin(jsonData);
    }

    private PlacesData getDelete(String jsonData) {
        return JsonParse.getLogin(jsonData);
    }

    private PlacesData getDocuments(String jsonData) {
        return JsonParse.getDocuments(jsonData);
    }

    /**
     * Same method choice as getFirebaseData but with the main url and params: null params send a
     * GET, otherwise a POST via performPostCall.
     */
    private String get(MyTaskParams myTaskParams) throws Exception {
        String mUrl = myTaskParams.getUrl();
        HashMap<String, String> params = myTaskParams.getParams();
        String httpResponse;
        ServiceHandler serviceHandler = new ServiceHandler();

        if (params == null) {// With GET
            Logs.Show(TAG, "GET => url : " + mUrl);
            httpResponse = serviceHandler.sendGET(mUrl);
        } else {// With POST
            Logs.Show(TAG, "POST => url " + mUrl);
            httpResponse = serviceHandler.performPostCall(mUrl, params);
        }

        return httpResponse;
    }

    /**
     * Uses the separate Firebase login url and params carried in the same MyTaskParams.
     */
    private String getFirebaseData(MyTaskParams myTaskParams) throws Exception {
        String mUrl = myTaskParams.getFirebaseLoginUrl();
        HashMap<String, String> params = myTaskParams.getFirebaseParams();

        String httpResponse;
        ServiceHandler serviceHandler = new ServiceHandler();

        if (params == null) {// With GET
            Logs.Show(TAG, "GET => url : " + mUrl);
            httpResponse = serviceHandler.sendGET(mUrl);
        } else {// With POST
            Logs.Show(TAG, "POST => url " + mUrl);
            httpResponse = serviceHandler.performPostCall(mUrl, params);
        }
        return httpResponse;
    }

    /**
     * Replaces the file's contents with jsonData using the platform default charset; any failure
     * is only logged, so the caller carries on as if the write succeeded.
     */
    public void writeFile(String jsonData, File cacheFile) throws IOException {
        try {
            cacheFile.createNewFile();
            FileOutputStream outputStream;

            outputStream = new FileOutputStream(cacheFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.append(jsonData);
            // Closing the writer flushes its buffered text into the stream.
            outputStreamWriter.close();
            outputStream.close();
            Logs.Show(TAG, "writeFile : done : " + cacheFile);
        } catch (Exception e) {
            Logs.Show(TAG, "writeFile : Exception : " + e + " :" + cacheFile);
        }
    }

    /**
     * Reads the file in 1024-byte chunks and decodes it with the platform default charset; returns
     * an empty string if the file cannot be opened or read.
     */
    public String readFile(File file) throws IOException {
        String result = "";
        try {
            FileInputStream in = new FileInputStream(file);
            long length = file.length(), readBytes = 0L;
            int read = 0;
            final byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(in.available());
            while ((read = in.read(buffer)) > 0) {
                try {
                    baos.write(buffer, 0, read);
                } catch (Exception ex) {
                }
                readBytes += read;
                // Used for logging only; for a 2500-byte file the three chunks give 40, 81 and
                // then 100 percent.
                int percent = (int) (100L * readBytes / length);
                Logs.Show(TAG, "**********readFile************ " + length + " = " + readBytes + " = " + percent);
            }
            in.close();
            result = baos.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
