/*
 * Reads and writes string and boolean values in one private preferences file named by
 * PREFERENCE_NAME, which is fetched from the context on every call.
 */
package cn.com.meldarix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences. The forms without a default give null and false for a missing
 * key.
 */
public class PreferencesUtils {

    /**
     * Changing this name points every method at another file, and values stored under the old name
     * are no longer read.
     */
    public static final String PREFERENCE_NAME = "gsh";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // After removal the short getters give null or false again.
        preferences(context).edit().remove(key).apply();
    }
}
