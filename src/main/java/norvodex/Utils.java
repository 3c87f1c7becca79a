package norvodex;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.rendatro.app.R;

public class Utils {

    /**
     * The stored key keeps this exact spelling. Changing it would orphan values saved by earlier
     * runs.
     */
    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates";
    /**
     * Returns true if location updates are being requested.
     */
    public static boolean requestingLocationUpdates(Context context) {
        // Returns false until a value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }
    /**
     * Stores the location updates state in SharedPreferences.
     * @param requestingLocationUpdates The location updates state.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply() updates memory at once and writes to disk later. A read straight after sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }
    /**
     * Returns a fixed tracking status text.
     * @param location the location object.
     */
    public static String getLocationText(Location location) {
        // The location argument is ignored; the text never changes.
        return "Location Tracking is in Progress";
    }
    public static String getLocationTitle(Context context)
    {
        return context.getString(R.string.location_updating);
    }
}
