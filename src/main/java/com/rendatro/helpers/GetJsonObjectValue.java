/*
 * Wraps org.json lookups so callers get default values instead of exceptions. The string getters
 * fall back to an empty string and the object and array getters to null, so callers must
 * null-check the latter. GetBoolean and the String-source GetString both build on the JSONObject
 * GetString.
 */
package com.rendatro.helpers;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonObjectValue {

    private static String TAG = "GetJsonObjectValue";

    public static String GetString(JSONObject json, String key) {
        String strValue = "";
        try {
            // A missing key or a null json both end in the empty string, with nothing logged.
            strValue = json.getString(key);
        } catch (Exception e) {
        }
        return strValue;
    }

    public static JSONObject Get_JSONObject(String strData) {
        JSONObject json = null;
        try {
            json = new JSONObject(strData);
        } catch (Exception e) {
            Log.e(TAG, "Get_JSONObject => Exception => 1 : " + e.getMessage());
        }
        return json;
    }

    public static JSONObject Get_JSONObject(JSONObject json, String key) {
        JSONObject jsonObject = null;
        try {
            jsonObject = json.getJSONObject(key);
        } catch (Exception e) {
            Log.e(TAG, "Get_JSONObject => Exception => 2 : " + e.getMessage());
        }
        return jsonObject;
    }

    public static JSONArray Get_JSONArray(JSONObject json, String key) {
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (Exception e) {
            // Null signals a missing key or a value that is not an array.
            jsonArray = null;
            Log.e(TAG, "Get_JSONArray => Exception : " + e.getMessage());
        }
        return jsonArray;
    }

    public static String GetString(String json, String key) {
        String strValue = "";
        try {
            // Invalid JSON text is logged and yields the empty string, the same result as a
            // missing key.
            JSONObject jsonObject = new JSONObject(json);
            strValue = GetString(jsonObject, key);
        } catch (JSONException je) {
            Log.e(TAG, "GetString 1 => Exception : " + je.getMessage());
        }
        return strValue;
    }

    public static boolean GetBoolean(JSONObject json, String key) {
        boolean value = false;
        try {
            // The match ignores case, so "TRUE" and "1" give true; anything else, including a
            // missing key, gives false.
            value = GetString(json, key).toLowerCase().equals("true") || GetString(json, key).toLowerCase().equals("1");
        } catch (Exception e) {
        }
        return value;
    }
}
