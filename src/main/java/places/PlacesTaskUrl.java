/*
 * Fetches a url in the background with a plain GET and turns its JSON reply into a PlacesData list
 * of Place objects for a PlacesTaskListener. doInBackground checks the network, calls get, and
 * passes the text to getPlaces, which reads the "results" array and the optional "next" and "back"
 * paging values. Smaller parsers each read one nested part of an entry, such as its geometry,
 * types or photos. Missing or malformed fields are skipped one at a time, so a partly broken entry
 * still yields a Place.
 */
package places;

import android.content.Context;
import android.os.AsyncTask;

import asist.Logs;

import com.rendatro.asist.Convert;
import com.rendatro.asist.Errors;
import com.rendatro.asist.Network;

import java.util.ArrayList;
import java.util.List;

import model.Coordinates;
import model.Geometry;
import model.PhotoBig;
import model.PhotoThumb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceHandler;

public class PlacesTaskUrl extends AsyncTask<String, Void, PlacesTaskResult> {
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
    private PlacesTaskListener placesTaskListener;
    private Context mContext;

    public PlacesTaskUrl(Context context, PlacesTaskListener placesTaskListener) {
        super();
        this.placesTaskListener = placesTaskListener;
        mContext = context;
    }

    @Override
    protected PlacesTaskResult doInBackground(String... params) {

        PlacesTaskResult placesTaskResult = new PlacesTaskResult();
        // Only the first argument is used as the url.
        String url = params[0];
        try {
            if (Network.isAvailable(mContext)) {
                String jsonData = get(url);
                // get returns the Errors.ServiceNotAvailable code as text when the request fails,
                // which is reported without parsing.
                if (!jsonData.equals(Errors.ServiceNotAvailable)) {
                    PlacesData places_data = getPlaces(jsonData);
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
            // exception text goes into the url field.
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

        // Runs on the UI thread; on the network or service failure branches url is null and
        // places_data is the default empty PlacesData.
        placesTaskListener.onPlacesReceived(response, places_data, url);
    }

    private PlacesData getPlaces(String jsonData) {
        PlacesData placeData = new PlacesData();
        List<Place> placesList = new ArrayList<Place>();
        JSONArray jsonArray;
        try {
            // If the reply is not JSON or lacks a "results" array, an empty PlacesData is returned
            // with no place list or extra set.
            jsonArray = new JSONObject(jsonData).getJSONArray("results");
        } catch (JSONException e) {
            return placeData;
        }
        try {
            PlacesExtra placesExtra = new PlacesExtra();
            JSONObject placeJson = new JSONObject(jsonData);
            // Both paging values must be present: if "back" is missing after "next" is read, the
            // extra is not attached at all.
            placesExtra.setNext(placeJson.getString("next"));
            placesExtra.setBack(placeJson.getString("back"));
            placeData.setPlacesExtra(placesExtra);
        } catch (JSONException e) {
            Logs.Show("*****PlacesTaskUrl.getPlaces", e.getMessage());
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Place place = new Place();
            JSONObject placeJson;
            try {
                // Entries that are not JSON objects are skipped and add nothing to the list.
                placeJson = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            // Each field is optional; missing ones are skipped
            try {
                // A missing location leaves the geometry unset, while a missing viewport still
                // keeps the location.
                place.setGeometry(getGeometry(placeJson));
            } catch (JSONException ex) {
            }
            try {
                place.setTypes(getTypes(placeJson));
            } catch (JSONException ex) {
            }
            try {
                place.setIconUrl(placeJson.getString("icon"));
            } catch (JSONException ex) {
            }
            try {
                place.setId(placeJson.getString("id"));
            } catch (JSONException ex) {
            }
            try {
                place.setName(placeJson.getString("name"));
            } catch (JSONException ex) {
            }
            try {
                place.setDescription(placeJson.getString("description"));
            } catch (JSONException ex) {
            }
            try {
                place.setDatePost(placeJson.getString("date_post"));
            } catch (JSONException ex) {
            }
            try {
                place.setFormattedAddress(placeJson.getString("formatted_address"));
            } catch (JSONException ex) {
            }

            try {
                // Each pass replaces the thumb and big photo, so with several entries the last one
                // read remains; if an entry lacks "photo_thumb", the loop stops there and earlier
                // values stay.
                JSONArray photosObj = placeJson.getJSONArray("photos");
                for (int j = 0; j < photosObj.length(); j++) {
                    JSONObject photoJson = photosObj.getJSONObject(j);
                    place.setPhotoThumb(getPhotoThumb(photoJson, "photo_thumb"));
                    place.setPhotoBig(getPhotoBig(photoJson, "photo_big"));
                }
            } catch (JSONException ex) {
            }
            try {
                place.setReference(placeJson.getString("reference"));
            } catch (JSONException ex) {
            }
            try {
                place.setVicinity(placeJson.getString("vicinity"));
            } catch (JSONException ex) {
            }
            // Added even when every field was missing, so the list holds one Place per object
            // entry.
            placesList.add(place);
        }

        placeData.setPlace(placesList);
        return placeData;
    }

    /**
     * Throws if "types" is absent or any element cannot be read as a string, so the caller keeps
     * no partial list.
     */
    private List<String> getTypes(JSONObject placeJson) throws JSONException {
        List<String> typesList = new ArrayList<String>();
        JSONArray types = placeJson.getJSONArray("types");
        for (int k = 0; k < types.length(); k++) {
            typesList.add(types.getString(k));
        }
        return typesList;
    }

    /**
     * The location is required and its absence throws to the caller; the viewport is optional, and
     * northeast and southwest are set together or not at all.
     */
    private Geometry getGeometry(JSONObject placeJson) throws JSONException {
        Geometry geometry = new Geometry();
        JSONObject geometryJson = placeJson.getJSONObject("geometry");
        JSONObject locationJson = geometryJson.getJSONObject("location");
        Coordinates locationCoordinates = getCoordinates(locationJson);
        geometry.setLocation(locationCoordinates);
        try {
            JSONObject viewportJson = geometryJson.getJSONObject("viewport");
            JSONObject northeastJson = viewportJson.getJSONObject("northeast");
            JSONObject southwestJson = viewportJson.getJSONObject("southwest");
            Coordinates northeastCoordinates = getCoordinates(northeastJson);
            Coordinates southwestCoordinates = getCoordinates(southwestJson);
            geometry.setNortheast(northeastCoordinates);
            geometry.setSouthwest(southwestCoordinates);
        } catch (JSONException ex) {
        }
        return geometry;
    }

    /**
     * Both keys are required; getDouble also accepts numeric strings such as "52.5".
     */
    private Coordinates getCoordinates(JSONObject jsonObject) throws JSONException {
        double lat = jsonObject.getDouble("lat");
        double lng = jsonObject.getDouble("lng");
        return new Coordinates(lat, lng);
    }

    /**
     * The object under key is required and its absence throws; path, width and height are then
     * read together, and if any is missing none of them is set.
     */
    private PhotoThumb getPhotoThumb(JSONObject placeJson, String key) throws JSONException {
        PhotoThumb photoThumb = new PhotoThumb();
        JSONObject photo = placeJson.getJSONObject(key);
        try {
            String path = photo.getString("path");
            // Width and height are read as text and converted with Convert.ToInt, so the reply may
            // send them as strings.
            int width = Convert.ToInt(photo.getString("width"));
            int height = Convert.ToInt(photo.getString("height"));

            photoThumb.setPath(path);
            photoThumb.setWidth(width);
            photoThumb.setHeight(height);
            return photoThumb;
        } catch (JSONException ex) {
        }
        return photoThumb;
    }

    /**
     * Same rules as getPhotoThumb, filling a PhotoBig from the object under key.
     */
    private PhotoBig getPhotoBig(JSONObject placeJson, String key) throws JSONException {
        PhotoBig photoBig = new PhotoBig();
        JSONObject photo = placeJson.getJSONObject(key);
        try {
            String path = photo.getString("path");
            int width = Convert.ToInt(photo.getString("width"));
            int height = Convert.ToInt(photo.getString("height"));
            photoBig.setPath(path);
            photoBig.setWidth(width);
            photoBig.setHeight(height);
        } catch (JSONException ex) {
        }
        return photoBig;
    }

    /**
     * Always a GET; the url is logged before the request is sent.
     */
    private String get(String url) throws Exception {
        Logs.Show("PlacesTaskUrl.get", url);
        ServiceHandler serviceHandler = new ServiceHandler();
        // With GET
        return serviceHandler.sendGET(url);
    }
}
