/*
 * A plain holder filled through setters before a request runs; both maps start null and all three
 * strings start empty.
 */
package model;

import java.util.HashMap;

/**
 * One request for the places tasks: the URL, the form fields (null means GET), the optional
 * Firebase registration call made first, and the api name that picks the reply parser. api starts
 * as "", so a request without setApi keeps the raw reply.
 */
public class MyTaskParams {

    private String url = "";
    private HashMap<String, String> params;
    /**
     * Stays null until setFirebaseParams is called, so a request that never sets it carries no
     * registration fields.
     */
    private HashMap<String, String> firebaseParams;
    private String firebaseLoginUrl = "";
    private String api = "";

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The stored map itself is returned, not a copy, so later changes made by a caller show
     * through here.
     */
    public HashMap<String, String> getParams() {
        return params;
    }
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getFirebaseParams() {
        return firebaseParams;
    }
    public void setFirebaseParams(HashMap<String, String> firebaseParams) {
        this.firebaseParams = firebaseParams;
    }

    public String getFirebaseLoginUrl() {
        return firebaseLoginUrl;
    }
    public void setFirebaseLoginUrl(String firebaseLoginUrl) {
        this.firebaseLoginUrl = firebaseLoginUrl;
    }

    public String getApi() {
        return api;
    }
    public void setApi(String api) {
        this.api = api;
    }
}
