/*
 * Wraps a private SharedPreferences file in typed properties. Each getter reads the stored value
 * on access, and each setter writes it back asynchronously with apply().
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {

    /**
     * These are the file and key names; renaming them leaves values already stored under the old
     * names unread.
     */
    val PREFS_FILENAME = "com.rendatro.app.prefs"
    val FIREBASE_ID = "firebase_id"
    val NOTIFICATION_CHECK_URL = "notificationCheckedUrl"
    val NOTIFICATION_URL = "notification_url"

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing has been stored yet.
     */
    var firebaseId: Int
        get() = prefs.getInt(FIREBASE_ID, 0)
        set(value) = prefs.edit().putInt(FIREBASE_ID, value).apply()

    /**
     * Both URL getters fall back to the empty string when no value is set.
     */
    var notificationCheckedUrl: String
        get() = prefs.getString(NOTIFICATION_CHECK_URL, "")
        set(value) = prefs.edit().putString(NOTIFICATION_CHECK_URL, value).apply()

    var notificationUrl: String
        get() = prefs.getString(NOTIFICATION_URL, "")
        set(value) = prefs.edit().putString(NOTIFICATION_URL, value).apply()
}
