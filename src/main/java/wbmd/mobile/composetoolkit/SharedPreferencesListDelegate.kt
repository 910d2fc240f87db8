/*
 * Property delegate that stores any value as Gson JSON under prefKey in a named private
 * SharedPreferences file. The explicit Type lets Gson rebuild generic element types that
 * defaultValue's class alone would lose to erasure.
 */
package wbmd.mobile.composetoolkit

import android.content.Context

import com.google.gson.Gson

import java.lang.reflect.Type

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class SharedPreferencesListDelegate<T : Any>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val type: Type,
    private val prefKey: String? = null
) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }

    private fun getKey(): String {
        if (prefKey == null) {
            throw IllegalArgumentException("PrefKey must be provided")
        }

        return prefKey
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A missing key yields null and returns defaultValue. getKey throws
        // IllegalArgumentException first if prefKey is null.
        val json = prefs.getString(getKey(), null)
        return json?.let {
            Gson().fromJson(json, type)
        } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()

        // Every value, even a plain string or number, is written as JSON text, and apply saves it
        // asynchronously.
        val stringJson = Gson().toJson(value)
        editor.putString(getKey(), stringJson)
        editor.apply()
    }

}
