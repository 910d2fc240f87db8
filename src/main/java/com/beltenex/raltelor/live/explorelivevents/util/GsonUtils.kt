/*
 * Wraps Gson for turning objects into JSON and back; each call builds a new pretty-printing Gson
 * instance.
 */
package com.beltenex.raltelor.live.explorelivevents.util

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object GsonUtils {
    fun getGson() = GsonBuilder()
        .setPrettyPrinting()
        .create()

    fun <T> deserialize(clazz: Class<T>, json: String?): T? {
        return getGson().fromJson(json, clazz)
    }

    fun <T> serialize(clazz: Class<T>, model: T): String {
        return getGson().toJson(model, clazz)
    }

    /**
     * Converts by serializing to JSON and parsing into a map, so nested objects become maps and,
     * under Gson's default object mapping, numbers come back as Double.
     */
    fun <T> toMap(data: T) : Map<String, Any> {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        return getGson().fromJson(getGson().toJson(data), type)
    }
}
