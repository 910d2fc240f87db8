/*
 * Defines fixed ad test presets and writes each one's position out in the string shapes that
 * AdDebugStore parses back. These are a JSON object of parameters with pos stored as a string, a
 * JSON array of WIDTHxHEIGHT sizes, and a JSON array of format ids. The Default entry also
 * supplies AdDebugStore's fallback values when nothing is saved.
 */
package com.welrafen.ads.debug.sample.model

import com.welrafen.ads.model.AdSizes
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

import org.json.JSONArray
import org.json.JSONObject

/**
 * The fixed set of ad test presets, each serialized into the string formats stored by [AdDebugStore].
 */
enum class AdPreset(val label: String, private val additionalParameters: Map<String, String>, val pos: Pos) {
    Default(
        label = "Default",
        additionalParameters = emptyMap(),
        pos = PosBuilder.custom(
            2420,
            emptyArray<NativeCustomFormatAdType>(),
            arrayOf(AdSizes.BANNER_300x500)
        )
    ),
    InterScroller(
        label = "InterScroller (POS 2523)",
        additionalParameters = emptyMap(),
        pos = PosBuilder.interScrollerAd()
    ),
    ;

    val adUnit: String get() = "/0000000/sample_ad_unit"

    val parameters: String
        get() {
            val result = JSONObject()
            // Stored as text so that parseParameters' toIntOrNull accepts it; Default gives
            // {"pos":"2420"}. Extra parameters are put afterwards, so one named pos would replace
            // this value.
            result.put("pos", pos.posValue.toString())
            additionalParameters.forEach { result.put(it.key, it.value) }
            return result.toString()
        }
    val adSizes: String
        get() {
            val array = JSONArray()
            for (adSize in pos.adSizes) {
                array.put("${adSize.width}x${adSize.height}")
            }
            return array.toString()
        }
    val nativeCustomFormatIds: String
        get() {
            val array = JSONArray()
            for (templateId in pos.nativeCustomFormatAdTypes) {
                // Each id is derived from this preset's ad unit; Default has no templates, so it
                // yields "[]".
                array.put(templateId.getFormatId(adUnit))
            }
            return array.toString()
        }

    override fun toString(): String = label
}
