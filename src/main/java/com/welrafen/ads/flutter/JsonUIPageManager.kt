/*
 * Acts as the host side of JsonUIPageApi for an ad rendered by Flutter from a
 * NativeCustomFormatAd. Flutter pulls asset texts, extra data, metadata, language, app name and
 * theme through the getters. It pushes click actions, analytics, its size and scroll frames back
 * in. Size and frames are republished as StateFlows for observers such as FlutterAdTouchHandler.
 * Construction registers a configuration-change receiver that pings Flutter on every change, and
 * cleanup must be called to unregister it.
 */
package com.welrafen.ads.flutter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.util.Log
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.getFlutterAdSupportedAppName
import com.welrafen.ads.extensions.getSelectedAppLanguage
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.fluttermodels.classes.hostApi.AdSizeData
import com.welrafen.ads.fluttermodels.classes.hostApi.AdSupportedAppName
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.fluttermodels.classes.hostApi.AppLanguage
import com.welrafen.ads.fluttermodels.classes.hostApi.AppTheme
import com.welrafen.ads.fluttermodels.classes.hostApi.JsonUIAnalyticsEvent
import com.welrafen.ads.fluttermodels.classes.hostApi.JsonUIClickAction
import com.welrafen.ads.fluttermodels.classes.hostApi.JsonUIPageApi
import com.welrafen.ads.fluttermodels.classes.hostApi.ScrollViewFrame
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.serverdrivenui.AdContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.JsonUIPageFlutterApi

class JsonUIPageManager(
    val onNativeAdViewTapped: () -> Unit,
    additionalData: Map<String, Any> = emptyMap(),
    val nativeCustomFormatAd: NativeCustomFormatAd,
    override val adType: AdType,
    private val posValue: String,
    private val flutterApi: JsonUIPageFlutterApi,
    val onClickClose: () -> Unit
) : JsonUIPageApi, KoinComponent {

    private val additionalData: Map<String, Any> = additionalData

    /**
     * Both are lazy Koin lookups, but context is resolved during init, so Koin must already
     * provide a Context before this class is constructed.
     */
    private val adSettings: AdSettings by inject()
    private val context: Context by inject()

    private val TAG = "JsonUIPageManager"

    /**
     * Stays null until Flutter first calls sendAdSize.
     */
    private val _adSize = MutableStateFlow<AdSizeData?>(null)
    val adSize: StateFlow<AdSizeData?>
        get() = _adSize

    private val _scrollViewFrames = MutableStateFlow<List<ScrollViewFrame>>(emptyList())
    val scrollViewFrames: StateFlow<List<ScrollViewFrame>>
        get() = _scrollViewFrames

    /**
     * Returns the "ct" entry only when it is a non-blank String. For example, ct="abc" gives
     * {ct=abc}, while ct=" " or ct=5 gives an empty map.
     */
    fun getCtKeyValuePair(): Map<String, String> {
        val ctValue = additionalData["ct"]
        return if (ctValue is String && ctValue.isNotBlank()) {
            mapOf("ct" to ctValue)
        } else {
            emptyMap()
        }
    }

    /**
     * Fires on any configuration change, such as a rotation, and not only on a night-mode switch.
     * The callback result is only logged.
     */
    private val themeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_CONFIGURATION_CHANGED) {
                flutterApi.notifyAppThemeChange { result ->
                    result.onSuccess { Log.d(TAG, "Theme change notified to Flutter") }
                    result.onFailure { Log.e(TAG, "Failed to notify theme change: ${it.message}") }
                }
            }
        }
    }

    /**
     * Properties initialize in declaration order, so themeChangeReceiver is already set when this
     * block registers it.
     */
    init {
        registerThemeObserver()
    }

    override fun getAdManagerData(callback: (Result<Map<String, String?>?>) -> Unit) {
        // With no asset names, Flutter receives AdDataNotAvailable and no map.
        val availableAssetNames = nativeCustomFormatAd.availableAssetNames ?: run {
            callback(Result.failure(FlutterErrorCase.AdDataNotAvailable))
            return
        }

        val assets = HashMap<String, String>()
        // Builds one entry per available asset, mapping the asset name to its text.
        for (assetName in availableAssetNames) {
            assets[assetName] = nativeCustomFormatAd.getText(assetName).toString()
        }
        callback(Result.success(assets))
    }

    override fun getAPIData(callback: (Result<Map<String, String?>>) -> Unit) {
        // An unsupported value type makes the conversion throw out of this method instead of
        // reaching the callback as a failure.
        callback(Result.success(convertMapToStringMap(additionalData)))
    }

    override fun getAdMetaData(callback: (Result<Map<String, String?>>) -> Unit) {
        // The ct pair is appended only when present. For example, pos "top" with ct "abc" gives
        // {pos=top, ct=abc}, and without ct the result is just {pos=top}.
        callback(Result.success(mapOf("pos" to posValue) + getCtKeyValuePair()))
    }

    override fun getAppLanguage(): AppLanguage = adSettings.getSelectedAppLanguage()

    override fun getAdSupportedAppName(): AdSupportedAppName = adSettings.getFlutterAdSupportedAppName()

    override fun sendClickAction(clickAction: JsonUIClickAction) {
        // The title is read from the "Title" asset. This context is only used by the URL branch.
        val adContext = AdContext(
            nativeCustomFormatAd,
            nativeCustomFormatAd.getText("Title").toString(),
            {}
        )

        // Unrecognized action types fall through and are only logged.
        when (clickAction.clickActionType) {
            "performClickCTA" -> onNativeAdViewTapped()
            "performClickURL" -> {
                // A URL action without a URL is ignored.
                clickAction.clickActionURL?.let {
                    adContext.openUrlInBrowserWithUrlString(it)
                }
            }
            "performClickClose" -> onClickClose()
        }

        Log.d(TAG, "sendClickAction: ${clickAction.clickActionType} ${clickAction.clickActionURL}")
    }

    override fun sendAnalytics(analytics: JsonUIAnalyticsEvent) {
        Log.d(TAG, "sendAnalytics: ${analytics.mmodule} ${analytics.mlink}")
        // Forwards the event fields positionally as mlink, mmodule, exitURL, linkText.
        adSettings.sendAction(
            WBMDAdsAnalyticsEventData(
                analytics.mlink,
                analytics.mmodule,
                analytics.exitURL,
                analytics.linkText
            )
        )
    }

    override fun sendAdSize(adSize: AdSizeData) {
        Log.d(TAG, "sendAdSize: ${adSize.width} ${adSize.height}")
        _adSize.value = adSize
    }

    /**
     * Receives scroll view frame coordinates from Flutter.
     * Each frame describes the position and dimensions of an embedded ScrollView.
     *
     * The frames are published through [scrollViewFrames], e.g. for the
     * [FlutterAdTouchHandler] to decide where touches land.
     */
    override fun sendScrollViewFramesToHandleManualScroll(frames: List<ScrollViewFrame>) {
        Log.d(TAG, "sendScrollViewFramesToHandleManualScroll: $frames")
        // Replaces the whole list rather than merging, so observers always see the latest full
        // set.
        _scrollViewFrames.value = frames
    }

    override fun getAppTheme(): AppTheme {
        // Masking keeps only the night bits. Any other value, such as UI_MODE_NIGHT_UNDEFINED,
        // falls through to LIGHT.
        val nightModeFlags = context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK
        return when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> AppTheme.DARK
            Configuration.UI_MODE_NIGHT_NO -> AppTheme.LIGHT
            else -> AppTheme.LIGHT
        }
    }

    /**
     * Converts a `Map<String, Any>` to a `Map<String, String>`.
     *
     * - Supports `String`, `Number`, and `Boolean` types.
     * - Throws an `IllegalArgumentException` if an unsupported type is encountered.
     *
     * @param inputMap The input `Map<String, Any>` to be converted.
     * @return A new `Map<String, String>` with all values converted to Strings.
     */
    private fun convertMapToStringMap(inputMap: Map<String, Any>): Map<String, String> {
        // Keys are kept and values stringified. For example, {a=1, b=true, c="x"} becomes {a="1",
        // b="true", c="x"}, while a List value throws with its key in the message.
        return inputMap.mapValues { (key, value) ->
            when (value) {
                is String -> value
                is Number -> value.toString()  // Converts Int, Double, Float, etc.
                is Boolean -> value.toString() // Converts true to "true", false to "false"
                else -> throw IllegalArgumentException("Unsupported value type for key: $key")
            }
        }
    }

    private fun registerThemeObserver() {
        val filter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(themeChangeReceiver, filter)
    }

    // Clean up receiver when needed
    fun cleanup() {
        // Android throws IllegalArgumentException for a receiver that is not registered, for
        // example on a second cleanup call. The exception is logged here instead of propagating.
        try {
            context.unregisterReceiver(themeChangeReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "Error unregistering receiver: ${e.message}")
        }
    }
}
