package com.welrafen.ads.serverdrivenui

import com.welrafen.ads.serverdrivenui.models.JsonUIAd
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.content.Context

/**
 * Reads and writes the server-driven ad UI: a creative's JSON_UI string to [JsonUIAd] and back.
 */
object JsonUIHelper : KoinComponent {
    private val context: Context by inject()

    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
    }

    private val prettyJson = Json(json) { prettyPrint = true }

    fun fromString(jsonString: String): JsonUIAd = json.decodeFromString(JsonUIAd.serializer(), jsonString)

    fun encodeToString(jsonUIAd: JsonUIAd): String = prettyJson.encodeToString(JsonUIAd.serializer(), jsonUIAd)

    /** The text of a JSON file in the app's assets. */
    fun loadFromAssets(fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    /** The JSON re-indented, or the text as it was when it is not JSON. */
    fun parseAndPrettifyJsonIfPossible(text: String): String = try {
        prettyJson.encodeToString(JsonElement.serializer(), json.parseToJsonElement(text))
    } catch (e: Exception) {
        text
    }
}
