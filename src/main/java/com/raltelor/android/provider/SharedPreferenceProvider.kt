/*
 * Gives typed access to one private preferences file through a provider cached for each
 * application instance. save picks the stored type from the value's runtime type, and get picks it
 * from the default's type. A key must therefore be read with a default of the same type it was
 * saved with.
 */
package com.raltelor.android.provider

import android.content.Context
import android.content.SharedPreferences
import com.raltelor.android.RaltelorApplication

/**
 * Typed access to the app's own preferences file: `SharedPreferenceProvider.get().save(key, value)`
 * and `get(key, default)`, where the default's type picks the stored type.
 */
class SharedPreferenceProvider private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun save(key: String, value: Any?) {
        val editor = preferences.edit()
        // Null removes the key. Any other type is stored as its toString and comes back as a
        // String.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background; reads made right after already see the new
        // value.
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        // A missing key returns the default directly. A key stored under another type makes the
        // typed getters throw, for example getInt on a String.
        if (!preferences.contains(key)) return defaultValue
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue) as T
            is Boolean -> preferences.getBoolean(key, defaultValue) as T
            is Int -> preferences.getInt(key, defaultValue) as T
            is Long -> preferences.getLong(key, defaultValue) as T
            is Float -> preferences.getFloat(key, defaultValue) as T
            else -> (preferences.all[key] as? T) ?: defaultValue
        }
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "raltelor_preferences"

        @Volatile
        private var instance: SharedPreferenceProvider? = null
        private var instanceContext: Context? = null

        /**
         * The provider over the running application's preferences; a new application (as in each
         * test) gets a new provider.
         */
        @JvmStatic
        fun get(): SharedPreferenceProvider {
            val app = RaltelorApplication.get()
            val current = instance
            // Returns the cached provider without locking when it belongs to the current
            // application. Otherwise a new provider is built under the lock.
            if (current != null && instanceContext === app) return current
            return synchronized(this) {
                SharedPreferenceProvider(app).also {
                    instance = it
                    instanceContext = app
                }
            }
        }
    }
}
