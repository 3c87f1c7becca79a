/*
 * Application subclass that holds process-wide state: a Prefs instance built in onCreate, static
 * strings for the API base URL, username and notifications URL, plus places data and a reload flag
 * kept on the instance. The static fields live as long as the process and go back to "" only when
 * a clear or set method runs or the process restarts.
 */
package model;

import android.app.Application;

import java.net.URL;

import places.PlacesData;

import preferences.Prefs;

public class GlobalClass extends Application {

    private PlacesData placesData;
    private boolean isDocListReload = false;
    private static String _base_url = "";
    private static String _notification_checked_url = "";
    private static String username="";
    public static String notifications_url = "";
    /**
     * Null until onCreate runs, so it must not be read from a static initializer.
     */
    public static Prefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Prefs(getApplicationContext());
        initNotification();
    }
    private void initNotification() {

    }
    public static String getApiBaseUrl() {
        return _base_url;
    }
    public static void setApiBaseUrl(String _base_url) {
        GlobalClass._base_url = _base_url;
    }
    public static String getApiBaseUrl(String _base_url) {
        if(_base_url == null) {
            return "";
        }
        try {
            URL url = new URL(_base_url);
            return url.getProtocol() + "://" + url.getAuthority() + "/" ;
        } catch(Exception ex) {
            return "";
        }
    }

    public static String getUsername(){
        return username;
    }
    public static void setUsername(String user){
        username = user;
    }
    public static void clearUsername() {
        GlobalClass.username = "";
    }
    public static void clearNotificationUrl(){
        notifications_url = "";
    }
    public void setPlacesData(PlacesData placesData) {
        this.placesData = placesData;
    }
    public PlacesData getPlacesData() {
        return placesData;
    }
    public boolean getIsDocuListReload() {
        return this.isDocListReload;
    }
    public void setIsDocuListReload(boolean isDocListReload) {
        this.isDocListReload = isDocListReload;
    }
}
