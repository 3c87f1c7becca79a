/*
 * JSON field names shared by parsers; GetTracksListFromUrl reads RESULTS, ID, NAME, DESCRIPTION
 * and DATE_POST through them.
 */
package com.rendatro.configs;

public class JsonKeys {

    public static String RESULTS = "results";

    public static String ID = "id";
    public static String NAME = "name";
    public static String DESCRIPTION = "description";
    public static String DATE_POST = "date_post";

    public static String NOTIFICATION_ID = "notification_id";

}
