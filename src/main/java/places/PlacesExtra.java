/*
 * Serializable holder for a response's top-level fields: paging links, status and message, a user
 * id, notification and web-view URLs, and two lists of Firebase topics. Its string fields start as
 * empty text, so they read as null only if a setter stores null. The topic lists start null and
 * stay null when the response lacks those arrays.
 */
package places;

import java.io.Serializable;
import java.util.ArrayList;

public class PlacesExtra implements Serializable {
    /**
     * These are public as well as reachable through the getters, and both routes share the same
     * list reference.
     */
    public ArrayList<String> firebase_topics_subscribe;
    public ArrayList<String> firebase_topics_unsubscribe;

    /**
     * getPlaces fills only next and back, and it leaves the whole extra null if either is missing.
     */
    private String next="";
    public String getNext() {
        return next;
    }
    public void setNext(String next) {
        this.next=next;
    }

    private String back="";
    public String getBack() {
        return back;
    }
    public void setBack(String back) {
        this.back=back;
    }

    /**
     * Neither username nor downline_id is filled by JsonParse, so they keep empty text unless a
     * caller sets them.
     */
    private String username="";
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username =username;
    }

    /**
     * getPlacesExtra presets this to StatusMessage.Error, then overwrites it with the response's
     * "status", or with empty text if that key is absent.
     */
    private String status="";
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status =status;
    }

    private String status_message="";
    public String getStatusMessage() {
        return status_message;
    }
    public void setStatusMessage(String status_message) {
        this.status_message =status_message;
    }

    private String user_id="";
    public String getUserId() {
        return user_id;
    }
    public void setUserId(String user_id) {
        this.user_id =user_id;
    }

    private String notifications_url="";
    public String getNotificationsUrl() {
        return notifications_url;
    }
    public void setNotificationsUrl(String notifications_url) {
        this.notifications_url =notifications_url;
    }

    /**
     * Filled from the response key "notificationread_url".
     */
    private String notification_checked_url="";
    public String getNotificationCheckedUrl() {
        return notification_checked_url;
    }
    public void setNotificationCheckedUrl(String notification_checked_url) {
        this.notification_checked_url =notification_checked_url;
    }

    private String webview_url="";
    public String getWebViewUrl() {
        return webview_url;
    }
    public void setWebViewUrl(String webview_url) {
        this.webview_url =webview_url;
    }

    private String downline_id="";
    public String getDownlineId() {
        return downline_id;
    }
    public void setDownlineId(String downline_id) {
        this.downline_id =downline_id;
    }

    public ArrayList<String> getFirebaseTopicsSubscribe() {
        return firebase_topics_subscribe;
    }
    public void setFirebaseTopicsSubscribe(ArrayList<String> firebase_topics_subscribe) {
        this.firebase_topics_subscribe =firebase_topics_subscribe;
    }

    public ArrayList<String> getFirebaseTopicsUnSubscribe() {
        return firebase_topics_unsubscribe;
    }
    public void setFirebaseTopicsUnSubscribe(ArrayList<String> firebase_topics_unsubscribe) {
        this.firebase_topics_unsubscribe =firebase_topics_unsubscribe;
    }
}
