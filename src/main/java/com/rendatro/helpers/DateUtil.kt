/*
 * Formats times as yyyy-MM-dd HH:mm:ss text, either for the current moment or for a given
 * epoch-millisecond timestamp.
 */
package com.rendatro.helpers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtil {
    companion object {

        /**
         * The value is computed again on each read, so it always shows the current time.
         */
        val dateTime: String
            get() {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                return format.format(Date())
            }

        fun createDate(timestamp: Long): String {
            // A timestamp of zero or below returns the string "0" instead of a date.
            if (timestamp <= 0)
                return "0"
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            val date = calendar.time
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return format.format(date)
        }
    }
}
