package com.welrafen.ads.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Provides general store functions and specific value accessor properties. Data persists on device until
 * application is uninstalled or clear() is called.
 */
open class BaseStore(context: Context, key: String) {

    /**
     * Opened by key in private mode, so each key gets its own preferences file.
     */
    private val store: SharedPreferences

    var lastX: Int
        get() = getInt("lastX", 0)
        set(lastX) = setValue("lastX", lastX)

    /**
     * Unset lastY reads as 100; unset lastX reads as 0.
     */
    var lastY: Int
        get() = getInt("lastY", 100)
        set(lastY) = setValue("lastY", lastY)

    init {
        store = context.getSharedPreferences(key, Context.MODE_PRIVATE)
    }

    protected fun setString(key: String, value: String?) {
        // apply() writes to disk in the background; reads straight after see the new value in
        // memory.
        store.edit().putString(key, value).apply()
    }

    /**
     * Stores a value for the designated key.
     *
     * @param key Key of the value to be stored.
     * @param value Value to be stored.
     */
    fun setValue(key: String, value: Any) {
        val edit = store.edit()

        if (value is Int) {
            edit.putInt(key, value)
        } else if (value is Boolean) {
            edit.putBoolean(key, value)
        } else if (value is String) {
            // The literal string "null" is stored as an empty string, so it reads back as "", not
            // "null".
            if (value == "null") {
                edit.putString(key, "")
            } else {
                edit.putString(key, value)
            }
        } else if (value is Float) {
            edit.putFloat(key, value)
        } else if (value is Long) {
            edit.putLong(key, value)
        } else if (value is Double) {
            // Doubles are stored as raw long bits; read them with getLong and then
            // Double.longBitsToDouble.
            val raw = java.lang.Double.doubleToLongBits(value)
            edit.putLong(key, raw)
        }

        // Values of any type not listed are not stored; the edit is applied with no change for
        // that key.
        edit.apply()
    }

    protected fun deleteValue(key: String) {
        store.edit().remove(key).apply()
    }

    /**
     * Restores all store data to factory condition.
     */
    fun clear() {
        // Removes every key in this file, so lastX and lastY fall back to 0 and 100.
        store.edit().clear().apply()
    }

    /**
     * Retrieve a store key's boolean value.
     *
     * @param key   Key of the stored value.
     * @param defaultValue Value to be returned if the key is not set.
     * @return The default value if the key doesn't exist, otherwise the newly set value.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return store.getBoolean(key, defaultValue)
    }

    /**
     * Retrieve a store key's string value.
     *
     * @param key   Key of the stored value.
     * @param defaultValue Value to be returned if the key is not set.
     * @return The default value if the key doesn't exist, otherwise the newly set value.
     */
    fun getString(key: String, defaultValue: String?): String? {
        return store.getString(key, defaultValue)
    }

    /**
     * Retrieve a store key's integer value.
     *
     * @param key   Key of the stored value.
     * @param defaultValue Value to be returned if the key is not set.
     * @return The default value if the key doesn't exist, otherwise the newly set value.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return store.getInt(key, defaultValue)
    }

    /**
     * Retrieve a store key's long value.
     *
     * @param key   Key of the stored value.
     * @param defaultValue Value to be returned if the key is not set.
     * @return The default value if the key doesn't exist, otherwise the newly set value.
     */
    fun getLong(key: String, defaultValue: Long): Long {
        return store.getLong(key, defaultValue)
    }

    /**
     * Retrieve a store key's float value.
     *
     * @param key   Key of the stored value.
     * @param defaultValue Value to be returned if the key is not set.
     * @return The default value if the key doesn't exist, otherwise the newly set value.
     */
    fun getFloat(key: String, defaultValue: Float): Float {
        return store.getFloat(key, defaultValue)
    }
}
