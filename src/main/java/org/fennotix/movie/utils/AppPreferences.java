/*
 * Wraps one private SharedPreferences file, app_prefs. Its typed getters fall back to null, false
 * or 0, and each setter saves one key.
 */
package org.fennotix.movie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and signed-in user. getString gives null for a key never stored.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * A stored zero also returns 0, so use contains to tell it from a missing key.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * this call already sees the new value.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
