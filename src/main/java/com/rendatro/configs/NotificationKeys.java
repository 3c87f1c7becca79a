/*
 * String keys for registration id, token, count and message notification values.
 */
package com.rendatro.configs;

public class NotificationKeys {

    public static String REG_ID = "regId";
    public static String TOKEN = "token";
    public static String COUNT = "count";
    public static String MESSAGE = "message";
}
