/*
 * Resolves server-driven UI values against a Google native custom-format ad and carries out the
 * UI's tap actions. Placeholder strings, numbers, booleans and images are looked up as asset text
 * or images on the ad, with fallbacks when the ad or asset is absent. Taps are routed to the ad's
 * click handling, a close callback or the browser, followed by an analytics send. The current
 * activity comes from an ActivityProvider injected through Koin; browser launches and ad-label
 * parsing need one.
 */
package com.welrafen.ads.serverdrivenui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.debug
import com.welrafen.ads.extensions.findAndReplaceWordsFromBrackets
import com.welrafen.ads.extensions.inBetween
import com.welrafen.ads.extensions.parameterName
import com.welrafen.ads.extensions.parseBoolean
import com.welrafen.ads.extensions.toHttps
import com.welrafen.ads.manager.ActivityProvider
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.serverdrivenui.analytics.AnalyticsSupport
import com.welrafen.ads.serverdrivenui.models.AnalyticsEvent
import com.welrafen.ads.serverdrivenui.models.ClickAction
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdContext(
    private val nativeCustomFormatAd: NativeCustomFormatAd?,
    var assetClickKey: String?,
    val onClickClose: () -> Unit = {}
) : KoinComponent, AnalyticsSupport, INativeAdEventListener {

    companion object {
        const val AD_LABEL = "AdLabel"
    }
    private val activityProvider: ActivityProvider by inject()
    // Per-instance state map that the AnalyticsSupport interface requires.
    override val progressEventMap: HashMap<Int, Boolean> = hashMapOf()

    private fun getActivity(): Activity? = activityProvider.activeActivity


    override fun showDebug(event: AnalyticsEvent, adsEventData: WBMDAdsAnalyticsEventData) {
        val eventName = event.value
        val mmodule = adsEventData.mmodule
        val mlink = adsEventData.mlink
        val exitURL = adsEventData.exitURL
        val linkText = adsEventData.linkText
        val extras = adsEventData.extras?.entries?.joinToString {
            "${it.key}=${it.value}"
        }

        debug(
            "$eventName:\n" +
            "mmodule: $mmodule\n" +
            "mlink: $mlink\n" +
            "exitURL: $exitURL\n" +
            "linkText: $linkText\n" +
            "extras: $extras"
        )
    }

    override fun getDynamicAdStrings(string: String): String {
        // Any string containing "{" goes to bracket replacement with a map of every asset name, so
        // it returns before the second branch.
        if (string.contains("{")) {
            return string.findAndReplaceWordsFromBrackets(getKeyValuePairsFromNativeAd())
        }

        if (string.inBetween("{", "}") != null) {
            nativeCustomFormatAd?.getText(string.inBetween("{", "}")!!)?.let {
                return it.toString()
            }
        }
        return string
    }

    override fun openUrlInBrowser(data: Data) {
        val url = data.url
        // A null url becomes "" before placeholder resolution; an empty result is then dropped by
        // the length check.
        openUrlInBrowserWithUrlString(stringValue(url ?: ""))
    }

    fun openUrlInBrowserWithUrlString(url: String?) {
        // Elvis binds tighter than the comparison, so null or empty urls do nothing; nothing also
        // happens when no activity is active.
        if (url?.length ?: 0 > 0) {
            getActivity()?.let {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(url?.toHttps()))
                ContextCompat.startActivity(it, browserIntent, null)
            }
        }
    }

    override fun onClickAssetKey() {
        nativeCustomFormatAd?.let {
            onNativeAdTapped(it, assetClickKey)
        }
    }

    override fun onTapEvent(data: Data?) {
        data?.let {
            // With no click action, a url equal to the CTA action's value is treated as a CTA tap,
            // and anything else is opened as a link.
            when (it.clickAction) {
                ClickAction.PerformClickCTA -> onClickAssetKey()
                ClickAction.PerformClickClose -> onClickClose.invoke()
                ClickAction.PerformClickURL -> openUrlInBrowser(data)
                null -> {
                    if (data.url == ClickAction.PerformClickCTA.value) {
                        onClickAssetKey()
                    } else {
                        openUrlInBrowser(data)
                    }
                }
            }
            // Analytics is sent after whichever action ran.
            sendAnalyticsIfPresent(AnalyticsEvent.OnTap, data)
        }
    }

    // Returns the asset text when the string names a parameter the ad has; any miss returns the
    // input unchanged.
    override fun stringValue(string: String): String {
        string.parameterName()?.let { variableName ->
            nativeCustomFormatAd?.getText(variableName)?.let {
                return it.toString()
            }
        } ?: run {
            return string
        }

        return string
    }

    // Unlike stringValue, a named parameter with no asset or non-integer text gives null, not the
    // raw value: asset text "12" gives 12, "12.5" gives null.
    override fun intValue(value: ParsedNumber): Int? {
        value.value.parameterName()?.let { variableName ->
            nativeCustomFormatAd?.getText(variableName)?.let {
                return it.toString().toIntOrNull()
            }
            return null
        }
        return value.toInt()
    }

    override fun floatValue(value: ParsedNumber): Float? {
        value.value.parameterName()?.let { variableName ->
            nativeCustomFormatAd?.getText(variableName)?.let {
                return it.toString().toFloatOrNull()
            }
            return null
        }
        return value.toFloat()
    }

    override fun booleanValue(value: ParsedBoolean): Boolean? {
        value.value.parameterName()?.let { variableName ->
            nativeCustomFormatAd?.getText(variableName)?.let {
                return it.toString().parseBoolean()
            }
            return null
        }
        return value.toBoolean()
    }

    // A uri wins over a drawable; a null or empty key, or an asset with neither, returns the key
    // itself.
    fun getNativeImage(imageKey: String?): Any? {
        if (imageKey != null && imageKey.isNotEmpty()) {
            val uri = nativeCustomFormatAd?.getImage(imageKey)?.uri
            val drawable = nativeCustomFormatAd?.getImage(imageKey)?.drawable
            if (uri != null)
                return uri
            if (drawable != null)
                return drawable
        }
        return imageKey
    }

    // Keys keep each asset's own casing. Only the ad-label asset is matched case-insensitively and
    // parsed through AdLabel, becoming "" with no active activity.
    private fun getKeyValuePairsFromNativeAd(): HashMap<String, Any> {
        val dict: HashMap<String, Any> = hashMapOf()
        nativeCustomFormatAd?.availableAssetNames?.forEach { assetName ->
            when (assetName.lowercase()) {
                AD_LABEL.lowercase() -> {
                    val adLabelText = getActivity()?.let {
                        val adLabel =
                            nativeCustomFormatAd.getText(assetName).toString()
                        AdLabel.parse(it, adLabel)
                    } ?: ""
                    dict[assetName] = adLabelText
                }
                else -> {
                    dict[assetName] = nativeCustomFormatAd.getText(assetName).toString()
                }
            }
        }
        return dict
    }
}
