/*
 * Turns JSON response text into this package's data holders using org.json. getPlacesExtra and
 * getFirebaseData read flat top-level fields into PlacesExtra and FirebaseData. getLogin,
 * getDocuments and getPlaces wrap their results in PlacesData, and getDocuments and getPlaces also
 * walk a "results" array row by row. Missing or mistyped fields are mostly swallowed: the
 * getExtraNode helpers fall back to empty text, zero or null, and per-field and per-row try blocks
 * skip bad data without ending the parse. The class keeps no state beyond its log tag, so its
 * static methods can be called in any order.
 */
package places;

import asist.Logs;

import com.rendatro.asist.Convert;
import com.rendatro.asist.StatusMessage;

import java.util.ArrayList;
import java.util.List;

import model.Coordinates;
import model.Geometry;
import model.PhotoBig;
import model.PhotoThumb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse{
    private static String TAG="JsonParse";

    public static PlacesExtra getPlacesExtra(String json){
        PlacesExtra placesExtra=new PlacesExtra();
        // Preset so that empty text, or text the JSON constructor rejects, returns Error. A
        // successful parse replaces it with the response's "status" field, or with empty text if
        // that key is missing.
        placesExtra.setStatus(StatusMessage.Error);

        // Only empty text is screened here; the argument must not be null, since equals is called
        // on it directly.
        if(json.equals("")){
            return placesExtra;
        }

        try {
            try {
                JSONObject jsonObject = new JSONObject(json);

                // Each scalar field goes through getExtraNodeValue, so a missing key becomes empty
                // text rather than stopping the remaining reads.
                placesExtra.setNext(getExtraNodeValue(jsonObject,"next"));
                placesExtra.setBack(getExtraNodeValue(jsonObject, "back"));

                placesExtra.setStatus(getExtraNodeValue(jsonObject, "status"));
                placesExtra.setStatusMessage(getExtraNodeValue(jsonObject, "status_message"));
                placesExtra.setUserId(getExtraNodeValue(jsonObject, "user_id"));

                placesExtra.setNotificationsUrl(getExtraNodeValue(jsonObject, "notifications_url"));
                // The response key is "notificationread_url", which differs from the setter's
                // name.
                placesExtra.setNotificationCheckedUrl(getExtraNodeValue(jsonObject, "notificationread_url"));
                placesExtra.setWebViewUrl(getExtraNodeValue(jsonObject, "webview_url"));
                // These two become null, not an empty list, when the response has no such array.
                placesExtra.setFirebaseTopicsSubscribe(getExtraNodeList(jsonObject, "firebase_topics_subscribe"));
                placesExtra.setFirebaseTopicsUnSubscribe(getExtraNodeList(jsonObject, "firebase_topics_unsubscribe"));
            }
            catch (JSONException e){
                // Only the JSONObject constructor can throw here, because the helpers catch their
                // own errors. So no field was set, and the object is returned with Error status
                // and its defaults.
                Logs.Show(TAG + "*****getPlacesExtra", e.getMessage());
                Logs.Show(TAG + "*****getPlacesExtra", json);
            }
        }
        catch (Exception e){
        }

        return placesExtra;
    }


    public static FirebaseData getFirebaseData(String json){
        FirebaseData firebaseData=new FirebaseData();
        // Same preset as getPlacesExtra, so empty or unparsable text returns Error and leaves
        // every other field at FirebaseData's defaults.
        firebaseData.setStatus(StatusMessage.Error);

        if(json.equals("")){
            return firebaseData;
        }

        try {
            try {
                JSONObject jsonObject = new JSONObject(json);

                firebaseData.setStatus(getExtraNodeValue(jsonObject, "status"));
                firebaseData.setStatusMessage(getExtraNodeValue(jsonObject, "status_message"));
                // A missing or non-numeric "firebase_id" yields 0 through getExtraNodeValueInt.
                firebaseData.setFirebaseId(getExtraNodeValueInt(jsonObject, "firebase_id"));
            }
            catch (JSONException e){
                Logs.Show(TAG + "*****getPlacesExtra", e.getMessage());
                Logs.Show(TAG + "*****getPlacesExtra", json);
            }
        }
        catch (Exception e){
        }

        return firebaseData;
    }

    /**
     * Returns the node's text, or empty text when reading it throws for any reason, such as a
     * missing key. Callers cannot tell a missing key from one that holds empty text.
     */
    public static String getExtraNodeValue(JSONObject jsonObject,String node){
        String value="";
        try{
            value=jsonObject.getString(node);
        }catch(Exception ex){}
        return value;
    }

    /**
     * Returns the array's entries as text, or null when the key is absent or not an array.
     */
    public static ArrayList<String> getExtraNodeList(JSONObject jsonObject,String node){
        JSONArray jsonArray = jsonObject.optJSONArray(node);
        if(jsonArray==null){
            return null;
        }
        ArrayList<String> values = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            // optString does not throw, so the list gets one entry per array element; for example
            // ["news", 5] becomes "news" and "5".
            values.add(jsonArray.optString(i));
        }
        return values;
    }

    /**
     * Returns 0 when the key is missing or its value can't be read as an int, so a real 0 and a
     * missing key look the same. getInt also accepts a numeric string, so "42" gives 42.
     */
    public static int getExtraNodeValueInt(JSONObject jsonObject,String node){
        int value=0;
        try{
            value=jsonObject.getInt(node);
        }catch(Exception ex){}
        return value;
    }

    /**
     * For null input, or input equal to StatusMessage.Empty, returns an empty place list and a
     * default extra. Otherwise only placesExtra is filled, and the place list stays null.
     */
    public static PlacesData getLogin(String json){
        PlacesData placesData=new PlacesData();

        // Tested before the equals call below, which would throw on null.
        if(json==null){
            placesData.setPlace(new ArrayList<Place>());
            placesData.setPlacesExtra(new PlacesExtra());
            return placesData;
        }
        else if(json.equals(StatusMessage.Empty)){
            placesData.setPlace(new ArrayList<Place>());
            placesData.setPlacesExtra(new PlacesExtra());
            return placesData;
        }

        // getPlacesExtra runs twice, once for the log and once for the stored value, so the text
        // is parsed twice.
        Logs.Show(TAG, getPlacesExtra(json));
        placesData.setPlacesExtra(getPlacesExtra(json));

        return placesData;
    }

    public static PlacesData getDocuments(String json){
        PlacesData placesData=new PlacesData();

        // Null and StatusMessage.Empty get an empty place list and a default extra, the same as in
        // getLogin.
        if(json==null){
            placesData.setPlace(new ArrayList<Place>());
            placesData.setPlacesExtra(new PlacesExtra());
            return placesData;
        }
        else if(json.equals(StatusMessage.Empty)){
            placesData.setPlace(new ArrayList<Place>());
            placesData.setPlacesExtra(new PlacesExtra());
            return placesData;
        }

        List<UserDocuments> userDocumentsList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-array "results" jumps to the outer catch, so the extra and the
            // document list both stay null.
            JSONArray jsonResults = jsonObject.getJSONArray("results");

            // Re-parses the whole text for its top-level fields. This runs only after "results"
            // was found.
            placesData.setPlacesExtra(getPlacesExtra(json));

            for (int i = 0; i < jsonResults.length(); i++) {
                UserDocuments userDocuments = new UserDocuments();

                try {
                    // A row that isn't an object throws here and is skipped, so the document list
                    // can be shorter than the results array.
                    JSONObject jsonResultsRow = jsonResults.getJSONObject(i);

                    // Each field has its own try, so a missing key leaves only that property at
                    // its default and the row is still added.
                    try {
                        userDocuments.setTitle1(jsonResultsRow.getString("title1"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setTitle2(jsonResultsRow.getString("title2"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setImageStatus(jsonResultsRow.getString("image_status"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setImageMessage(jsonResultsRow.getString("image_message"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setImageType(jsonResultsRow.getString("image_type"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setImagePath(jsonResultsRow.getString("image_path"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setWidth(jsonResultsRow.getString("width"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setDeleteFlag(jsonResultsRow.getString("deleteflag"));
                    } catch (JSONException e) {
                    }
                    try {
                        userDocuments.setViewFlag(jsonResultsRow.getString("viewflag"));
                    } catch (JSONException e) {
                    }

                    userDocumentsList.add(userDocuments);
                }catch(JSONException e){
                }

           }

           // Stored only after the loop completes. On this path the place list is never set and
           // stays null.
           placesData.setUserDocuments(userDocumentsList);
        }
        catch (JSONException e){
        }
        return placesData;
    }

    public static PlacesData getPlaces(String json) {
        PlacesData placesData=new PlacesData();

        JSONObject jsonObject;
        JSONArray jsonResults;

        List<Place> placeList = new ArrayList<>();

        try {
            // There is no null or empty check here. Text that isn't a JSON object, or that lacks a
            // "results" array, returns a PlacesData whose place list and extra are both null.
            jsonObject = new JSONObject(json);
            jsonResults = jsonObject.getJSONArray("results");
        }
        catch (JSONException e){
            return placesData;
        }

        try{
            PlacesExtra placesExtra=new PlacesExtra();

            // Parsed again to read the paging fields. Unlike getPlacesExtra, next and back use
            // getString directly, so if either key is missing the extra is never set and stays
            // null, while the place parse still goes on.
            jsonObject = new JSONObject(json);
            placesExtra.setNext(jsonObject.getString("next"));
            placesExtra.setBack(jsonObject.getString("back"));
            placesData.setPlacesExtra(placesExtra);
        }catch (JSONException e) {
            Logs.Show("*****PlacesTaskUrl.getPlaces", e.getMessage());
        }

        // One Place per object row; rows that aren't objects throw at getJSONObject and are
        // skipped.
        for (int i = 0; i < jsonResults.length(); i++) {
            try {
                JSONObject jsonResultsRow = jsonResults.getJSONObject(i);
                Place place = new Place();

                // Each property sits in its own try, so one missing or malformed field leaves only
                // that property unset and the place is still added.
                try {
                    place.setGeometry(getGeometry(jsonResultsRow));
                }
                catch (JSONException e){}

                try {
                    place.setTypes(getTypes(jsonResultsRow));
                }
                catch (JSONException e){}

                try {
                    place.setIconUrl(jsonResultsRow.getString("icon"));
                }
                catch (JSONException e){}

                try {
                    place.setId(jsonResultsRow.getString("id"));
                }
                catch (JSONException e){}

                try {
                    place.setName(jsonResultsRow.getString("name"));
                }
                catch (JSONException e){}

                try {
                    place.setDescription(jsonResultsRow.getString("description"));
                }
                catch (JSONException e){}

                try {
                    place.setDatePost(jsonResultsRow.getString("date_post"));
                }
                catch (JSONException e){}

                try {
                    place.setFormattedAddress(jsonResultsRow.getString("formatted_address"));
                }
                catch (JSONException e){}

                try {
                    JSONArray jsonArrayPhotos = jsonResultsRow.getJSONArray("photos");
                    // Every photo entry overwrites the thumb and the big image, so the last entry
                    // wins. If an entry lacks "photo_thumb" or "photo_big", the throw ends the
                    // loop and the place keeps earlier values. For example, with entries A and B
                    // where B lacks "photo_big", the thumb comes from B and the big image from A.
                    for (int i0 = 0; i0 < jsonArrayPhotos.length(); i0++){
                        JSONObject jsonObjectPhotos = jsonArrayPhotos.getJSONObject(i0);
                        place.setPhotoThumb(getPhotoThumb(jsonObjectPhotos, "photo_thumb"));
                        place.setPhotoBig(getPhotoBig(jsonObjectPhotos, "photo_big"));
                    }
                }
                catch (JSONException e){}

                try{
                    place.setReference(jsonResultsRow.getString("reference"));
                }
                catch (JSONException e){}

                try {
                    place.setVicinity(jsonResultsRow.getString("vicinity"));
                }
                catch (JSONException e){}

                // Added even when every field above failed, so an empty object row still yields a
                // Place with defaults.
                placeList.add(place);
            } catch (JSONException e) {

            }
        }
        placesData.setPlace(placeList);
        return placesData;
    }

    /**
     * Any failure, including one bad entry, propagates, so getPlaces leaves the types unset rather
     * than storing a partial list.
     */
    private static List<String> getTypes(JSONObject jsonObject) throws JSONException{
        List<String> typesList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray("types");

        for(int i=0; i<jsonArray.length(); i++){
            typesList.add(jsonArray.getString(i));
        }
        return typesList;
    }

    private static Geometry getGeometry(JSONObject jsonObject) throws JSONException{
        Geometry geometry = new Geometry();
        JSONObject jsonObjectTemp = jsonObject.getJSONObject("geometry");

        // The location is required. If it, or its lat or lng, is missing, the throw reaches
        // getPlaces and the whole geometry is left unset.
        geometry.setLocation(getCoordinates(jsonObjectTemp.getJSONObject("location")));
        // The viewport is optional, and both corners are parsed before either is stored, so one
        // missing corner leaves both northeast and southwest unset.
        try {
            JSONObject viewportObj = jsonObjectTemp.getJSONObject("viewport");
            JSONObject northeastObj = viewportObj.getJSONObject("northeast");
            JSONObject southwestObj = viewportObj.getJSONObject("southwest");

            Coordinates northeastC = getCoordinates(northeastObj);
            Coordinates southwestC = getCoordinates(southwestObj);

            geometry.setNortheast(northeastC);
            geometry.setSouthwest(southwestC);
        }
        catch (JSONException e){}

        return geometry;
    }

    private static Coordinates getCoordinates(JSONObject jsonObject) throws JSONException{
        // getDouble throws when a key is missing, and the callers above rely on that to reject
        // incomplete coordinates.
        double lat = jsonObject.getDouble("lat");
        double lng = jsonObject.getDouble("lng");
        return new Coordinates(lat,lng);
    }

    private static PhotoThumb getPhotoThumb(JSONObject jsonObjectTemp, String name) throws JSONException{
        PhotoThumb photoThumb = new PhotoThumb();
        // A missing object under the given name throws to the caller instead of returning an empty
        // thumb.
        JSONObject jsonObject = jsonObjectTemp.getJSONObject(name);

        try {
            // All three values are read before any setter runs, so a missing path, width or height
            // leaves the whole thumb at its defaults. Width and height are read as text and
            // converted with Convert.ToInt.
            String path1 = jsonObject.getString("path");
            int width1 = Convert.ToInt(jsonObject.getString("width"));
            int height1 = Convert.ToInt(jsonObject.getString("height"));
            photoThumb.setPath(path1);
            photoThumb.setWidth(width1);
            photoThumb.setHeight(height1);
        }
        catch (JSONException e){}

        return photoThumb;
    }

    private static PhotoBig getPhotoBig(JSONObject jsonObjectTemp, String name) throws JSONException{
        PhotoBig photoBig = new PhotoBig();
        // Same rules as getPhotoThumb: a missing named object throws, and the three fields are set
        // together or not at all.
        JSONObject jsonObject = jsonObjectTemp.getJSONObject(name);
        try {
            String path1 = jsonObject.getString("path");
            int width1 = Convert.ToInt(jsonObject.getString("width"));
            int height1 = Convert.ToInt(jsonObject.getString("height"));
            photoBig.setPath(path1);
            photoBig.setWidth(width1);
            photoBig.setHeight(height1);
        }
        catch (JSONException e){}

        return photoBig;
    }
}
