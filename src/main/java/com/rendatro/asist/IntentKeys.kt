/*
 * String keys shared across components, exposed to Java callers as static fields through
 * @JvmStatic.
 */
package com.rendatro.asist

import kotlin.jvm.JvmStatic

class IntentKeys {
    companion object {
        @JvmStatic  val NotificationIdKey: String = "notification_id"
        @JvmStatic  val DataKey = "data"
        @JvmStatic  val ActivityResultKey = "activity_result"
    }



}
