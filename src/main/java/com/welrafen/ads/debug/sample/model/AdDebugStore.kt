/*
 * Keeps ad-debug settings in a private SharedPreferences file and turns them into IAdParams. Each
 * property reads or writes a single key straight from preferences, so the object caches nothing
 * and any instance sees the same data. On construction, the two display toggles are copied once
 * from a legacy preference file when either is missing. getOverriddenParamsIfAvailable lays each
 * enabled, parseable override over the app's original params field by field. getSavedParams builds
 * params from the saved values whatever the flags say, and both share the three JSON parsers
 * below.
 */
package com.welrafen.ads.debug.sample.model

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.android.gms.ads.AdSize
import com.welrafen.ads.IAdParams
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType

import org.json.JSONArray
import org.json.JSONObject

/**
 * Persisted ad-debug configuration — both [isTestModeActive] and every override value.
 *
 * Backed by [SharedPreferences] so the values can be read/written synchronously from any thread.
 */
class AdDebugStore(context: Context) {
    /**
     * Every key below lives in this one private file, and the migration writes into it too.
     */
    private val preferences =
        context.getSharedPreferences(Constants.AD_DEBUG_STORE_PREFERENCE_FILE, Context.MODE_PRIVATE)

    init {
        // Migration is skipped only when both keys already exist; if just one was written earlier,
        // only the missing one is filled in.
        val alreadyMigrated = preferences.contains(Constants.AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED)
                && preferences.contains(Constants.AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED)
        if (!alreadyMigrated) {
            // Legacy keys read as false when absent, so on a fresh install both new keys become
            // false and the migration never runs again.
            val legacyPreferences =
                context.getSharedPreferences(Constants.LEGACY_PREFERENCE_FILE, Context.MODE_PRIVATE)
            // The outer apply is Kotlin's scope function on the editor; the trailing apply()
            // writes the batch to memory at once and to disk asynchronously.
            preferences.edit().apply {
                // Each contains check keeps a value already present in the new file from being
                // overwritten by the legacy one.
                if (!preferences.contains(Constants.AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED)) {
                    putBoolean(
                        Constants.AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED,
                        legacyPreferences.getBoolean(Constants.LEGACY_DEBUG_BUTTON_ENABLED, false)
                    )
                }
                if (!preferences.contains(Constants.AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED)) {
                    putBoolean(
                        Constants.AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED,
                        legacyPreferences.getBoolean(Constants.LEGACY_OVERLAY_TICKER_ENABLED, false)
                    )
                }
            }.apply()
        }
    }

    /**
     * When no value is stored, the getter returns the Default preset's value; setting null removes
     * the key, so the next read falls back to that default again.
     */
    var adUnit: String?
        get() = preferences.getString(Constants.AD_DEBUG_STORE_AD_UNIT, AdPreset.Default.adUnit)
        set(value) {
            preferences.edit().putString(Constants.AD_DEBUG_STORE_AD_UNIT, value).apply()
        }

    var adParameters: String?
        get() = preferences.getString(Constants.AD_DEBUG_STORE_AD_PARAMETERS, AdPreset.Default.parameters)
        set(value) {
            preferences.edit().putString(Constants.AD_DEBUG_STORE_AD_PARAMETERS, value).apply()
        }

    var adBannerSize: String?
        get() = preferences.getString(Constants.AD_DEBUG_STORE_AD_BANNER_SIZE, AdPreset.Default.adSizes)
        set(value) {
            preferences.edit().putString(Constants.AD_DEBUG_STORE_AD_BANNER_SIZE, value).apply()
        }

    var adCustomFormatIds: String?
        get() = preferences.getString(
            Constants.AD_DEBUG_STORE_AD_CUSTOM_FORMAT_IDS,
            AdPreset.Default.nativeCustomFormatIds
        )
        set(value) {
            preferences.edit().putString(Constants.AD_DEBUG_STORE_AD_CUSTOM_FORMAT_IDS, value).apply()
        }

    /**
     * All four *Overridden flags default to false, so a stored override value has no effect in
     * getOverriddenParamsIfAvailable until its flag is set; getSavedParams ignores the flags.
     */
    var adUnitOverridden: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_AD_UNIT, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_AD_UNIT, value).apply()
        }

    var adParametersOverridden: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_PARAMETERS, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_PARAMETERS, value).apply()
        }

    var adBannerSizeOverridden: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_BANNER_SIZE, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_BANNER_SIZE, value).apply()
        }

    var adCustomFormatIdsOverridden: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_CUSTOM_FORMAT_IDS, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_AD_OVERRIDE_CUSTOM_FORMAT_IDS, value).apply()
        }

    /** Interval between ad items in a list. Has no matching `*Overridden` toggle. */
    var adListItemInterval: Int
        get() = preferences.getInt(Constants.AD_DEBUG_STORE_AD_ITEM_INTERVAL, 4)
        set(value) {
            if (value > 1) { // intervals of 1 or less are ignored
                // Writing 1 therefore keeps the previous value (4 if nothing was ever saved),
                // while writing 2 stores 2.
                preferences.edit().putInt(Constants.AD_DEBUG_STORE_AD_ITEM_INTERVAL, value).apply()
            }
        }

    /** The raw JSON UI string stored for the compose debug screen. */
    var jsonUIString: String
        get() = preferences.getString(Constants.COMPOSE_DEBUG_JSON_UI_STRING, "").orEmpty()
        set(value) {
            preferences.edit().putString(Constants.COMPOSE_DEBUG_JSON_UI_STRING, value).apply()
        }

    /**
     * Only stored here; neither params builder in this class reads it.
     */
    var isTestModeActive: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_IS_TEST_MODE_ACTIVE, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_IS_TEST_MODE_ACTIVE, value).apply()
        }

    /** Whether the debug buttons are shown. Migrated once from the legacy `AdDebugInfoManagerImpl` preference file. */
    var areDebugButtonsEnabled: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED, value).apply()
        }

    /** Whether the debug overlay ticker is shown. Migrated once from the legacy `AdDebugInfoManagerImpl` preference
     * file, like [areDebugButtonsEnabled]. */
    var isOverlayTickerEnabled: Boolean
        get() = preferences.getBoolean(Constants.AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED, false)
        set(value) {
            preferences.edit().putBoolean(Constants.AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED, value).apply()
        }

    /**
     * Returns an [IAdParams] reflecting any enabled, valid debug overrides on top of [originalAdParams] —
     * independently per field — or returns [originalAdParams] unchanged if no enabled override is valid. Reads the
     * current persisted configuration synchronously ([isTestModeActive] itself is not checked here — see
     * [overriddenParamsIfAvailable] for the debug-mode guard).
     */
    fun getOverriddenParamsIfAvailable(originalAdParams: IAdParams): IAdParams {
        // Needs both the flag and a non-blank stored value; a null or blank value falls back to
        // the original ad unit.
        val overriddenAdUnit = adUnit.takeIf { adUnitOverridden && it?.isNotBlank() == true }
        // The parser returns null for blank text or bad JSON, so a broken override is dropped with
        // a log warning instead of failing the request.
        val parsedParameters =
            if (adParametersOverridden) parseParameters(adParameters) else null
        val overriddenAdSizes =
            if (adBannerSizeOverridden) parseAdSizes(adBannerSize) else null
        val overriddenCustomFormatIds =
            if (adCustomFormatIdsOverridden) parseCustomFormatIds(adCustomFormatIds) else null

        // Example: all flags on, but the ad unit is blank, the parameters are "{bad", the sizes
        // are "[]" and no id is supported. Every value is then null, and the original instance
        // itself is returned.
        if (overriddenAdUnit == null && parsedParameters == null && overriddenAdSizes == null && overriddenCustomFormatIds == null) {
            return originalAdParams
        }

        // Each field falls back on its own. Example: only a valid sizes override ["320x50"]
        // replaces the sizes, while the unit, pos number, templates and ad data come from the
        // original. A parameters override without a valid pos keeps the original pos number, yet
        // its map replaces the original ad data whole, with no merging.
        return AdDebugAdParams(
            adUnit = overriddenAdUnit ?: originalAdParams.getAdUnitID(),
            posValue = parsedParameters?.posValue ?: originalAdParams.getPos().posValue,
            adSizes = overriddenAdSizes ?: originalAdParams.getPos().adSizes,
            nativeTemplates = overriddenCustomFormatIds ?: originalAdParams.getPos().nativeCustomFormatAdTypes,
            additionalAdData = parsedParameters?.parameters ?: originalAdParams.getADParams()
        )
    }

    /**
     * Pairs the string map used as ad data with the pos number read out of that same map.
     */
    private data class OverriddenParameters(
        val parameters: HashMap<String, String>,
        /** Null when the overridden parameters JSON is missing a valid `pos` key — see [parseParameters]. */
        val posValue: Int?,
    )

    /**
     * Reads a JSON object into a flat string map, with non-string values turned into text by
     * getString. Example: {"pos":2420,"k":"v"} gives pos="2420", k="v" and posValue 2420. Null or
     * blank input returns null.
     */
    private fun parseParameters(rawParameters: String?): OverriddenParameters? {
        if (rawParameters.isNullOrBlank()) return null
        return try {
            val json = JSONObject(rawParameters)
            val map = HashMap<String, String>()
            for (key in json.keys()) {
                map[key] = json.getString(key)
            }
            // Example: {"pos":"abc","k":"v"} and {"k":"v"} both end as map {k=v} with posValue
            // null.
            val hasValidPos = map["pos"]?.toIntOrNull() != null
            if (!hasValidPos) {
                Log.w(
                    "AdDebugStore",
                    "Ad parameters override is missing/invalid 'pos' — falling back to the app's original pos while the rest of the override still applies."
                )
                // Removing it means the map passed on as ad data never carries a pos value that
                // does not parse.
                map.remove("pos")
            }
            OverriddenParameters(
                parameters = map,
                posValue = if (hasValidPos) map["pos"]!!.toInt() else null,
            )
        } catch (e: Exception) {
            // Malformed JSON ends here, and the caller then treats this override as absent.
            Log.w("AdDebugStore", "Failed to parse overridden ad parameters JSON: $rawParameters", e)
            null
        }
    }

    /**
     * Expects a JSON array of "WIDTHxHEIGHT" strings. Example: ["300x250"," 320 x 50 ","fluid"]
     * gives 300x250 and 320x50, and "fluid" is skipped.
     */
    private fun parseAdSizes(rawAdSizes: String?): Array<AdSize>? {
        if (rawAdSizes.isNullOrBlank()) return null
        return try {
            val array = JSONArray(rawAdSizes)
            val sizes = ArrayList<AdSize>()
            for (index in 0 until array.length()) {
                // Splits only on lowercase x, so "300X250" makes one part and "1x2x3" makes three,
                // and both are skipped by the next check.
                val parts = array.get(index).toString().split("x")
                if (parts.size != 2) continue
                val width = parts[0].trim().toIntOrNull() ?: continue
                val height = parts[1].trim().toIntOrNull() ?: continue
                sizes.add(AdSize(width, height))
            }
            // If every entry fails, the result is null rather than an empty array, so callers fall
            // back to the original sizes.
            if (sizes.isEmpty()) null else sizes.toTypedArray()
        } catch (e: Exception) {
            Log.w("AdDebugStore", "Failed to parse overridden ad sizes JSON: $rawAdSizes", e)
            null
        }
    }

    /**
     * Expects a JSON array of format ids; an id that findSupportedAdType does not recognise is
     * dropped.
     */
    private fun parseCustomFormatIds(rawCustomFormatIds: String?): Array<NativeCustomFormatAdType>? {
        if (rawCustomFormatIds.isNullOrBlank()) return null
        return try {
            val array = JSONArray(rawCustomFormatIds)
            val adTypes = ArrayList<NativeCustomFormatAdType>()
            for (index in 0 until array.length()) {
                val id = array.getString(index)
                NativeCustomFormatAdType.findSupportedAdType(id)?.let { adTypes.add(it) }
            }
            // Same rule as parseAdSizes: nothing usable gives null, not an empty array.
            if (adTypes.isEmpty()) null else adTypes.toTypedArray()
        } catch (e: Exception) {
            Log.w("AdDebugStore", "Failed to parse overridden custom format IDs JSON: $rawCustomFormatIds", e)
            null
        }
    }

    /** The saved debug values as [IAdParams], ignoring the per-field `*Overridden` flags entirely, or null if no ad
     * unit is saved or the saved parameters are unparseable or lack a valid `pos`. */
    fun getSavedParams(): IAdParams? {
        // Unlike the override path, a blank saved ad unit is not rejected here.
        val savedAdUnit = adUnit ?: return null
        // Parameters are required: blank text, bad JSON or a missing valid pos (next line) makes
        // the whole result null.
        val parsedParameters = parseParameters(adParameters) ?: return null
        val savedPosValue = parsedParameters.posValue ?: return null
        // Sizes and ids are optional; when parsing fails they stay null, and AdDebugAdParams then
        // uses empty arrays in getPos.
        val savedAdSizes = parseAdSizes(adBannerSize)
        val savedCustomFormatIds = parseCustomFormatIds(adCustomFormatIds)
        return AdDebugAdParams(
            adUnit = savedAdUnit,
            posValue = savedPosValue,
            adSizes = savedAdSizes,
            nativeTemplates = savedCustomFormatIds,
            additionalAdData = parsedParameters.parameters,
        )
    }

    /**
     * These strings are the stored key names; if one is renamed, values saved under the old name
     * are no longer read. The LEGACY entries name the old file and its keys, which only the init
     * migration reads.
     */
    private object Constants {
        const val AD_DEBUG_STORE_PREFERENCE_FILE = "AdDebugStorePreferenceFile"
        const val AD_DEBUG_STORE_AD_UNIT = "adDebugAdUnit"
        const val AD_DEBUG_STORE_AD_PARAMETERS = "adDebugAdParameters"
        const val AD_DEBUG_STORE_AD_BANNER_SIZE = "adDebugAdBannerSize"
        const val AD_DEBUG_STORE_AD_CUSTOM_FORMAT_IDS = "adDebugAdCustomFormatIDs"
        const val AD_DEBUG_STORE_AD_OVERRIDE_AD_UNIT = "adDebugAdUnitOverridden"
        const val AD_DEBUG_STORE_AD_OVERRIDE_PARAMETERS = "adDebugAdParametersOverridden"
        const val AD_DEBUG_STORE_AD_OVERRIDE_BANNER_SIZE = "adDebugAdBannerSizeOverridden"
        const val AD_DEBUG_STORE_AD_OVERRIDE_CUSTOM_FORMAT_IDS = "adDebugAdCustomFormatIdsOverridden"
        const val AD_DEBUG_STORE_AD_ITEM_INTERVAL = "adDebugAdItemInterval"
        const val COMPOSE_DEBUG_JSON_UI_STRING = "composeDebugJsonUIString"
        const val AD_DEBUG_STORE_IS_TEST_MODE_ACTIVE = "adDebugIsTestModeActive"
        const val AD_DEBUG_STORE_ARE_DEBUG_BUTTONS_ENABLED = "adDebugAreDebugButtonsEnabled"
        const val AD_DEBUG_STORE_IS_OVERLAY_TICKER_ENABLED = "adDebugIsOverlayTickerEnabled"
        const val LEGACY_PREFERENCE_FILE = "AdDebugInfoManagerImpl"
        const val LEGACY_DEBUG_BUTTON_ENABLED = "isAdDebugButtonEnabled"
        const val LEGACY_OVERLAY_TICKER_ENABLED = "isAdDebugOverlayTickerEnabled"
    }

    companion object {
        // Overrides are only applied while the SDK's debug mode is enabled.
        fun overriddenParamsIfAvailable(context: Context, originalAdParams: IAdParams): IAdParams {
            if (!AdSettings.shared.enableDebugMode) {
                return originalAdParams
            }
            return AdDebugStore(context).getOverriddenParamsIfAvailable(originalAdParams)
        }
    }
}
