/*
 * Applies FCM topic changes described by a PlacesExtra: every topic in its subscribe list is
 * subscribed, then every topic in its unsubscribe list is unsubscribed. The topic argument only
 * acts as a gate, and when it is null or empty nothing happens. A failure for a single topic is
 * logged and skipped, while any other exception, such as a null placesExtra, is caught and logged
 * by the outer handler.
 */
package com.rendatro.helpers;

import android.text.TextUtils;

import asist.Logs;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import places.PlacesExtra;

public class FirebaseMethods {

    private static String TAG = "FirebaseMethods";

    public static void Subscribe_UnSubscribe_Topics(String topic, PlacesExtra placesExtra) {
        try {
            if (!TextUtils.isEmpty(topic)) {

                ArrayList<String> subscribe_topics = placesExtra.getFirebaseTopicsSubscribe();
                ArrayList<String> unSubscribe_topics = placesExtra.getFirebaseTopicsUnSubscribe();

                // A null list skips that phase entirely; an empty list skips the loop but still
                // reaches the log line.
                if (subscribe_topics != null) {
                    int size = subscribe_topics.size();
                    if (size > 0) {
                        for (int i = 0; i != subscribe_topics.size(); i++) {
                            String topic_for_subscribe = subscribe_topics.get(i);
                            try {
                                // The returned task is not awaited, so this catch only sees
                                // exceptions thrown while issuing the request, not a subscription
                                // that fails later.
                                FirebaseMessaging.getInstance().subscribeToTopic(topic_for_subscribe);
                            } catch (Exception ee) {
                                Logs.Show(TAG, "Subscribe_UnSubscribe_Topics => subscribeToTopic => Exception : " + ee);
                            }
                        }
                    }
                    Logs.Show(TAG, "Subscribe_UnSubscribe_Topics => getFirebaseTopicsSubscribe : " + placesExtra.getFirebaseTopicsSubscribe() + " : " + placesExtra.getFirebaseTopicsSubscribe().size());
                }

                // Unsubscriptions start only after every subscription request has been issued,
                // with the same per-topic error handling.
                if (unSubscribe_topics != null) {
                    int size = unSubscribe_topics.size();
                    if (size > 0) {
                        for (int i = 0; i != unSubscribe_topics.size(); i++) {
                            String topic_for_unsubscribe = unSubscribe_topics.get(i);
                            try {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic_for_unsubscribe);
                            } catch (Exception ee) {
                                Logs.Show(TAG, "Subscribe_UnSubscribe_Topics => unsubscribeFromTopic => Exception : " + ee);
                            }
                        }
                    }
                    Logs.Show(TAG, "Subscribe_UnSubscribe_Topics => getFirebaseTopicsUnSubscribe : " + placesExtra.getFirebaseTopicsUnSubscribe());
                }

            }
        } catch (Exception e) {
            Logs.Show(TAG, "Subscribe_UnSubscribe_Topics => Exception : " + e);
        }
    }
}
