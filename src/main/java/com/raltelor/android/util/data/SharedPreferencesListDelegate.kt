/*
 * Stores a property value in SharedPreferences as a JSON string, using Gson both ways. Reads parse
 * with the supplied Type, so a generic value such as a list keeps its element type. A missing or
 * null-parsing entry yields defaultValue. prefKey must be set, or every access throws.
 */
package com.raltelor.android.util.data

import android.content.Context
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SharedPreferencesListDelegate<T : Any>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val type: Type,
    private val prefKey: String? = null
) : ReadWriteProperty<Any?, T> {


    private val prefs by lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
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
        val json = prefs.getString(key, null)

        json?.let {
            val gson = Gson()
            // Gson gives null for a JSON null, so that case also falls back to defaultValue.
            val result: T? = gson.fromJson(json, type)
            if (result != null) return result
        }
        return defaultValue
    }

    private fun putPreferenceValue(value: T) = with(prefs.edit()) {
        val gson = Gson()
        // Serialization uses the value's runtime class, not the supplied Type.
        val json: String = gson.toJson(value)
        putString(key, json)
    }.apply()
}
