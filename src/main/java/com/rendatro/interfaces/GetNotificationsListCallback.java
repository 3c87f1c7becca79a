/*
 * Receives the notifications list produced by GetTracksListFromUrl once its download finishes.
 */
package com.rendatro.interfaces;

import com.rendatro.models.NotificationsListItem;

import java.util.ArrayList;

public interface GetNotificationsListCallback {

    void onGetNotificationsList(ArrayList<NotificationsListItem> notificationsListItems);
}
