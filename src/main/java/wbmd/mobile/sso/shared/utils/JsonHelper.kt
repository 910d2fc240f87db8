/*
 * Holds one shared lenient Json configuration and wraps its decode and encode calls so that any
 * exception becomes a null result, letting callers treat malformed or unexpected JSON as missing
 * data.
 */
package wbmd.mobile.sso.shared.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The one Json of the SSO client, and decode/encode helpers that answer null instead of throwing.
 */
object JsonHelper {

    val json = Json {
        // Keys the models lack are skipped instead of failing.
        ignoreUnknownKeys = true
        isLenient = true
        // A null or unknown enum value for a non-null field that has a default takes that default.
        coerceInputValues = true
        // Null properties are left out of encoded output.
        explicitNulls = false
        encodeDefaults = true
    }

    fun <T> safeDecodeString(deserializer: DeserializationStrategy<T>, string: String): T? =
        try {
            json.decodeFromString(deserializer, string)
        } catch (e: Exception) {
            null
        }

    fun <T> safeEncodeToString(serializer: SerializationStrategy<T>, value: T): String? =
        try {
            json.encodeToString(serializer, value)
        } catch (e: Exception) {
            null
        }

    fun <T> safeDecodeJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T? =
        try {
            json.decodeFromJsonElement(deserializer, element)
        } catch (e: Exception) {
            null
        }
}
