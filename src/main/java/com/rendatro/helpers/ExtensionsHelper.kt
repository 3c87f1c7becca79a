/*
 * Shortens any string longer than len to its first len characters and appends "...".
 */
package com.rendatro.helpers

import kotlin.jvm.JvmStatic

class ExtensionsHelper {

    companion object {
        @JvmStatic
        fun TextLength(str: String, len: Int): String {

            if (str == "") {
                return ""
            }

            // For example, ("abcdef", 3) gives "abc...", while ("abc", 3) returns "abc" unchanged.
            return if (str.length > len)  { str.substring(0, len) + "..." }
            else { str }
        }
    }


}
