/*
 * Wraps the private preferences file named YourPreference, and getInstance builds a new wrapper on
 * every call, so instances share state only through that file. Every write uses apply, which
 * updates the in-memory values at once and saves to disk in the background. A key never written
 * reads as 0 or false. Int and boolean keys share one key space, so reading a key with the other
 * type's getter throws ClassCastException.
 */
package com.brinedor.hiddencameradetector;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences so they last across screens and restarts:
 * the PIN (0 means none), the scale prompt and instruction choices, and the camera filter.
 */
public class YourPreference {
    private final SharedPreferences sharedPreferences;

    private YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("YourPreference", Context.MODE_PRIVATE);
    }

    public static YourPreference getInstance(Context context) {
        return new YourPreference(context);
    }

    public void saveData(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getData(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void set_scale_dialog(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_scale_dialog(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void put_inst(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_inst(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * This writes to the same int storage as saveData, so a filter key must not reuse a key such
     * as the PIN's.
     */
    public void set_filter(String key, int value) {
        saveData(key, value);
    }

    public int get_filter(String key) {
        return getData(key);
    }
}
