/*
 * Reports a notification sync's outcome as response text or error text.
 */
package com.rendatro.interfaces;

public interface OnSyncNotifications {

    void onComplete(String response);

    void onFailed(String error);
}
