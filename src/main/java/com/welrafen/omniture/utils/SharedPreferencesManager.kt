/*
 * Wraps the private "settings" SharedPreferences file to save and read strings. A null context
 * makes saving do nothing and reading return the default.
 */
package com.welrafen.omniture.utils

import android.content.Context

class SharedPreferencesManager(val context: Context?) {
    private val mSettingsPREFS = "settings"

    fun saveSetting(key: String, value: String?) {
        if (context != null) {
            val prefs = context.getSharedPreferences(mSettingsPREFS, Context.MODE_PRIVATE)
            val editor = prefs?.edit()
            editor?.putString(key, value)
            // apply() updates memory at once and writes to disk in the background.
            editor?.apply()
        }
    }

    fun getSetting(key: String, defaultValue: String?): String? {
        if (context != null) {
            val prefs = context.getSharedPreferences(mSettingsPREFS, Context.MODE_PRIVATE)
            // A missing key returns defaultValue without calling getString.
            if (prefs != null && prefs.contains(key)) {
                return prefs.getString(key, defaultValue)
            }
        }
        return defaultValue
    }
}
