/*
 * Holds the session id and timestamp recorded for an app-hide event, and rebuilds one from stored
 * JSON text.
 */
package com.solraren.android.internal.util

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.utils.getIntOrNull
import com.solraren.android.core.utils.getLongOrNull
import org.json.JSONException
import org.json.JSONObject

class AppHideEventData(val dxaSessionId: Int, val timestamp: Long) {
    companion object {
        val logger = Logger("AppHideEventData")
    }

    object Deserializer {
        fun deserialize(jsonString: String): AppHideEventData? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val dxaSessionId = jsonObject.getIntOrNull("dxaSessionId")
                val timestamp = jsonObject.getLongOrNull("timestamp")
                // Both values must be present. If either lookup returns null, the result is null
                // rather than a partial object.
                dxaSessionId?.let { id ->
                    timestamp?.let { time ->
                        AppHideEventData(id, time)
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON yields null. It is logged through the logError extension, which
                // also reports it to the log monitor.
                logger.logError("Unable to deserialize stored event data", e)
                null
            }
        }
    }
}
