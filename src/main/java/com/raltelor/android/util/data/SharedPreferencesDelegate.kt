/*
 * Backs a Kotlin property with a single SharedPreferences entry, reading and writing through
 * getValue and setValue. The runtime type of defaultValue picks the typed getter on reads, and the
 * runtime type of the value picks the typed setter on writes. Other objects are stored as a JSON
 * string through Gson. The preferences file opens on first access, and writes are applied
 * asynchronously.
 */
package com.raltelor.android.util.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Shared preference delegate for getting/setting values in shared preferences
 */
class SharedPreferencesDelegate<T : Any>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val prefKey: String? = null
) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
    /**
     * The key is checked on every access, not at construction, so a missing prefKey throws only
     * when the property is read or written.
     */
    private val key
        get() = prefKey ?: throw IllegalArgumentException("PrefKey must be provided")

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getPreferenceValue()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferenceValue(value)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun getPreferenceValue(): T {

        // The branch follows the default's type, not what is stored. For example, a default of 0
        // makes the entry be read with getInt.
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            else -> {
                // A missing entry gives null, and the elvis operator below then returns
                // defaultValue.
                val json = prefs.getString(key, null)
                json?.let {
                    val gson = Gson()
                    // The value is deserialized into the default's runtime class, so generic type
                    // arguments are not available to Gson here.
                    gson.fromJson(it, (defaultValue::class.java)) as T
                } ?: this.defaultValue

            }
        } as T
    }

    /**
     * An Enum is stored as its bare name, and any other object as pretty-printed JSON.
     */
    private fun putPreferenceValue(value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            else -> putString(
                key,
                if (value is Enum<*>) value.name else GsonBuilder().setPrettyPrinting()
                    .create().toJson(value)
            )
        }
    }.apply()
}
