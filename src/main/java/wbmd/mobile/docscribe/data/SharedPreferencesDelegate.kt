/*
 * Backs a Kotlin delegated property with one key in a private SharedPreferences file. Reads and
 * writes go through getValue and setValue, which pick a typed getter or setter by checking the
 * runtime type of the default value or of the new value; any other type is stored as a Gson JSON
 * string. The preferences file is opened lazily on first access, and every read or write needs a
 * non-null prefKey.
 */
package wbmd.mobile.docscribe.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @param name The name of the preferences file.
 * @param defaultValue The default value if there is no previous value set.
 */
class SharedPreferencesDelegate<T: Any>
constructor(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val prefKey: String? = null): ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Evaluated on each read and write, so a delegate built without prefKey throws
     * IllegalArgumentException on first use rather than at construction.
     */
    private val key: String
        get() = prefKey ?: throw IllegalArgumentException("PrefKey must be provided")

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getPreferenceValue()
    }


    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferenceValue(value)
    }

    private fun getPreferenceValue(): T {
        // The branch follows the default's type, not the stored data: with defaultValue 0 the key
        // is always read with getInt.
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue) as T
            is Int -> prefs.getInt(key, defaultValue) as T
            is Long -> prefs.getLong(key, defaultValue) as T
            is Float -> prefs.getFloat(key, defaultValue) as T
            is String -> prefs.getString(key, defaultValue) as T
            else -> {
                // For custom types, use Gson to deserialize
                val jsonString = prefs.getString(key, null)
                if (jsonString != null) {
                    Gson().fromJson(jsonString, defaultValue::class.java) as T
                } else {
                    defaultValue
                }
            }
        }
    }

    private fun putPreferenceValue(value: T) {
        with(prefs.edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Enum<*> -> putString(key, value.name)
                else -> {
                    // For custom types, use Gson to serialize
                    putString(key, Gson().toJson(value))
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            apply()
        }
    }
}
