/*
 * Reads, writes and removes string and boolean values in the app's default SharedPreferences
 * through one shared Settings object. That object is made from the first Context passed to
 * singleton. Every keyed method appends "txt" to the caller's key, so saveSetting("theme", "dark")
 * stores under "themetxt" and getSetting("theme", ...) reads it back. Writes use commit, which
 * writes at once and returns whether it succeeded.
 */
package com.raltelor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    private static Settings sInstance;
    private Context mContext;

    private Settings(Context context) {
        mContext = context;
    }

    /**
     * Returns a bare editor that adds no "txt" suffix, so keys put through it must already end in
     * "txt" for getSetting to see them. Returns null when the kept Context is null.
     */
    public SharedPreferences.Editor getEditor() {
        if (mContext != null) {
            return PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        }

        return null;
    }

    /**
     * Creates the instance only on the first call. The Context given then is kept for every later
     * call, and any Context passed afterward is ignored.
     */
    public static Settings singleton(Context context) {
        if (sInstance == null) {
            sInstance = new Settings(context);
        }

        return sInstance;
    }

    public String getSetting(String key, String defValue) {
        String settingKey = key + "txt";
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null && prefs.contains(settingKey)) {
                return prefs.getString(settingKey, defValue);
            }
        }

        return defValue;
    }

    public boolean getSetting(String key, boolean defValue) {
        String settingKey = key + "txt";
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // If the key holds a string rather than a boolean, getBoolean throws
            // ClassCastException, so one key should not be used with both types.
            if (prefs != null && prefs.contains(settingKey)) {
                return prefs.getBoolean(settingKey, defValue);
            }
        }

        return defValue;
    }

    public boolean saveSetting(String key, String value) {

        String settingKey = key + "txt";
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(settingKey, value);
                return editor.commit();
            }
        }

        return false;
    }

    public boolean saveSetting(String key, boolean value) {

        String settingKey = key + "txt";
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(settingKey, value);
                return editor.commit();
            }
        }

        return false;
    }

    public boolean removeSetting(String key) {

        String settingKey = key + "txt";
        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(settingKey);
                return editor.commit();
            }
        }

        return false;
    }

}
