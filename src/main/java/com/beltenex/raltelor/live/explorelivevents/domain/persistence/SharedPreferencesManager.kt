/*
 * Process-wide wrapper over the live events SharedPreferences file, with string and string-set
 * reads and writes; getInstance creates it once and every caller shares it.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.persistence

import android.content.Context
import android.content.SharedPreferences

/**
 * The live events preferences (saved filters, filter cache).
 */
class SharedPreferencesManager private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveString(key: String, value: String?) {
        // apply writes to disk asynchronously, but a read right afterwards already sees the new
        // value; a null value removes the key.
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun saveStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }

    fun getStringSet(key: String): Set<String> = preferences.getStringSet(key, null) ?: emptySet()

    companion object {
        private const val PREFS_NAME = "explore_live_events"

        @Volatile
        private var instance: SharedPreferencesManager? = null

        fun getInstance(context: Context): SharedPreferencesManager =
            instance ?: synchronized(this) {
                instance ?: SharedPreferencesManager(context).also { instance = it }
            }
    }
}
