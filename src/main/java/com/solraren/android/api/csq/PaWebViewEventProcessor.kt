/*
 * Consumes WebView JSON messages that carry an integer type and a data object. Types 6, 100 and
 * 101 go to trackInteraction and type 102 to trackCustomEvent on the injected CsqWebViewApi, and
 * the result says whether the message counts as consumed.
 */
package com.solraren.android.api.csq

import com.solraren.android.core.utils.getIntOrNull
import com.solraren.android.core.utils.getJSONObjectOrNull
import com.solraren.android.core.utils.getStringOrNull
import org.json.JSONObject

internal class PaWebViewEventProcessor(
    private val csqWebViewApi: CsqWebViewApi,
) {
    private companion object {
        private const val JSON_KEY_DATA = "data"
        private const val JSON_KEY_TYPE = "type"
        private const val JSON_KEY_HIERARCHY = "hrchy"
        private const val JSON_KEY_TEXT = "text"
        private const val JSON_KEY_PROPERTIES = "properties"
        private const val JSON_KEY_NAME = "customEventName"
    }

    /**
     * Returns false when type is absent or not an int, when the type is unknown, when a required
     * field is missing, or when handling throws, including exceptions from CsqWebViewApi; only
     * ThreadDeath escapes.
     */
    fun attemptToConsumePaEvent(obj: JSONObject): Boolean {
        val type: Int = obj.getIntOrNull(JSON_KEY_TYPE) ?: return false
        val data = obj.optJSONObject(JSON_KEY_DATA)
        return try {
            when (type) {
                6, 100, 101 -> {
                    handleInteraction(type, data)
                }
                102 -> handleCustomEvent(data)
                else -> {
                    false
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * For type 100 with data {"hrchy":"a>b"}, this tracks with null text and empty properties and
     * returns true.
     */
    private fun handleInteraction(
        type: Int,
        data: JSONObject?,
    ): Boolean {
        val hierarchy = data?.getStringOrNull(JSON_KEY_HIERARCHY) ?: return false
        val text = data.getStringOrNull(JSON_KEY_TEXT)
        val properties = parseProperties(data)

        csqWebViewApi.trackInteraction(
            type = type,
            hierarchy = hierarchy,
            targetText = text,
            properties = properties,
        )
        // Type 6 is tracked but not reported as consumed
        return type != 6
    }

    private fun handleCustomEvent(data: JSONObject?): Boolean {
        val name = data?.getStringOrNull(JSON_KEY_NAME) ?: return false
        val properties = data.let { parseProperties(it) }

        csqWebViewApi.trackCustomEvent(
            name = name,
            properties = properties,
        )
        return true
    }

    /**
     * Every key of the properties object is kept, with values read through optString, so {"n":1}
     * becomes {"n":"1"}. A missing or non-object properties entry gives an empty map.
     */
    private fun parseProperties(data: JSONObject): Map<String, String> =
        data.getJSONObjectOrNull(JSON_KEY_PROPERTIES)?.let { properties ->
            properties.keys().asSequence().associateWith { key ->
                properties.optString(key)
            }
        } ?: emptyMap()
}
