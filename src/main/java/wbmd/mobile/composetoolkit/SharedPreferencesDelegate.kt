/*
 * Property delegate that saves one value in a private SharedPreferences file chosen by name, under
 * prefKey. Reads choose the typed getter from defaultValue's runtime type, and writes choose the
 * putter from the new value's type. Any other type is stored as a string: an enum as its name,
 * anything else as Gson JSON. The preferences object is opened lazily on first access.
 */
package wbmd.mobile.composetoolkit

import android.content.Context

import com.google.gson.Gson

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class SharedPreferencesDelegate<T : Any>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val prefKey: String? = null
) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }

    /**
     * Checked on every read and write rather than at construction, so a missing prefKey only fails
     * with IllegalArgumentException on first access. The property's own name is never used as the
     * key.
     */
    private fun getKey(): String {
        if (prefKey == null) {
            throw IllegalArgumentException("PrefKey must be provided")
        }

        return prefKey
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getPreferenceValue()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferenceValue(value)
    }

    private fun getPreferenceValue(): T {
        // Branches on defaultValue because stored entries carry no type here. For example, a
        // defaultValue of 0 selects getInt, which returns 0 when the key is absent.
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(getKey(), defaultValue) as T
            is Int -> prefs.getInt(getKey(), defaultValue) as T
            is Long -> prefs.getLong(getKey(), defaultValue) as T
            is Float -> prefs.getFloat(getKey(), defaultValue) as T
            is String -> prefs.getString(getKey(), defaultValue) as T
            else -> {
                // An absent key gives null, which falls back to defaultValue; otherwise Gson
                // parses the string into defaultValue's runtime class.
                val json = prefs.getString(getKey(), null)
                json?.let {
                    Gson().fromJson(json, defaultValue.javaClass)
                } ?: defaultValue
            }
        }
    }

    private fun putPreferenceValue(value: T) {
        val editor = prefs.edit()

        when (value) {
            is Boolean -> editor.putBoolean(getKey(), value)
            is Int -> editor.putInt(getKey(), value)
            is Long -> editor.putLong(getKey(), value)
            is Float -> editor.putFloat(getKey(), value)
            is String -> editor.putString(getKey(), value)
            else -> {
                val stringJson =
                    if (value is Enum<*>) value.name
                    else
                        Gson().toJson(value)
                editor.putString(getKey(), stringJson)
            }
        }

        // apply saves asynchronously, so the caller is not blocked by disk writes.
        editor.apply()
    }

}
