package com.zenrelio.mycity.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small string values, such as the terms flag and the last notified rate, in the app's
 * shared preferences.
 */
public class AppSession {
    private static final String PREFS_NAME = "AppSession";

    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Returns "" when nothing was stored under the key.
    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
