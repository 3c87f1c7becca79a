/*
 * Builds a device label from the Android secure ANDROID_ID and a readable manufacturer/model name.
 * getDeviceForDB joins the two with an underscore and turns every space into an underscore, while
 * getDeviceName relies on capitalize to title-case the words.
 */
package com.rendatro.helpers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {
    public static String getDeviceForDB(Context context) {
        String text = getDeviceId(context) + "_" + getDeviceName();
        // Example: id "abc" and name "Samsung SM-G960F" give "abc_Samsung_SM-G960F".
        text = text.replace(" ", "_");
        return text;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix test is case-sensitive, so model "Pixel 7" with manufacturer "Google"
            // yields "Google Pixel 7".
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            }
            return capitalize(manufacturer) + " " + model;
        } catch (Exception e) {
            // Any exception while reading the Build fields falls back to this fixed name.
            return "android";
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Non-letters such as digits do not clear the flag, so "3d x" becomes "3D X".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }
}
