/*
 * Static helpers that save and read ints, strings and booleans in a single SharedPreferences file
 * named by PREFS_NAME.
 */
package com.sytador.voicerecord.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Preferences {
    private static final String PREFS_NAME = "voicerecord_prefs";

    /**
     * Fetched anew on each call; MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the value is stored on disk before the method returns.
     */
    public static void save(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defaultValue when the key is absent; a key stored as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int loadInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return get(context).contains(key);
    }
}
