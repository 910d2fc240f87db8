/*
 * Stores and reads string settings in the app's default SharedPreferences, reached through the
 * instance that get returns. Every method takes the Context per call and opens the default
 * preferences from it, so the instance itself holds no preference data.
 */
package com.welrafen.wbmdcmepulse.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Gets and sets settings through SharedPreferences.
 */
public class SharedPreferencesSettings {

    private static SharedPreferencesSettings mInstance;

    private SharedPreferencesSettings() {
    }

    /**
     * Creates an instance only when none is stored yet, and otherwise returns the stored one.
     */
    public static SharedPreferencesSettings get() {
        if (mInstance == null) {
            synchronized (SharedPreferencesSettings.class) {
                mInstance = new SharedPreferencesSettings();
            }
        }
        return mInstance;
    }

    public void saveString(final String key, final String value, final Context context) {
        // apply() writes to disk asynchronously, but a later getString through the same default
        // preferences already sees the new value in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public String getString(final String key, final String defaultValue, final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Raltelor specific: reads the value stored under key + "txt", or def if it is absent.
     */
    public String getRaltelorSettings(String key, String def, Context context) {
        // The "txt" suffix is added here, so callers pass the bare key. For example, key "font"
        // reads the entry "fonttxt".
        String fullKey = key + "txt";
        // A null context or missing preferences gives def without touching storage.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The contains check means def is returned when the key is absent. If the key is
            // present, its stored value is returned, even when that value is an empty string.
            if ((prefs != null) && (prefs.contains(fullKey))) {
                return prefs.getString(fullKey, def);
            }
        }
        return def;
    }
}
