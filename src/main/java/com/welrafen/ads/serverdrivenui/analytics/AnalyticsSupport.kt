/*
 * Sends the ad analytics events configured in a component's data. Each hook looks up the
 * configured entry for an AnalyticsEvent and fills placeholder tokens in its fields from the
 * component's text or url, from user profile attributes, or from the implementer's stringValue. It
 * then hands the result to AdSettings.shared.sendAction, followed by showDebug. Implementers
 * supply value resolution, the progressEventMap state, and the tap and browser actions.
 */
package com.welrafen.ads.serverdrivenui.analytics

import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.extensions.containsAfter
import com.welrafen.ads.extensions.inBetween
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.extensions.userProfileAttributes
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.serverdrivenui.models.AnalyticsEvent
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber

internal interface AnalyticsSupport {
    /**
     * Records which playback progress keys (25, 50, 75, 100) have fired, so each is sent at most
     * once while the map's entries persist.
     */
    val progressEventMap: MutableMap<Int, Boolean>

    fun stringValue(string: String): String
    fun booleanValue(value: ParsedBoolean): Boolean?
    fun intValue(value: ParsedNumber): Int?
    fun floatValue(value: ParsedNumber): Float?

    fun getDynamicAdStrings(string: String): String

    fun onAppearEvent(data: Data) {
        sendAnalyticsIfPresent(AnalyticsEvent.OnAppear, data)
    }

    fun onDisappearEvent(data: Data) {
        sendAnalyticsIfPresent(AnalyticsEvent.OnDisappear, data)
    }

    fun openUrlInBrowser(data: Data)

    /**
     * Only the first unfired threshold that the percentage reaches is sent per call. A jump from 0
     * to 80 sends 25 now, and later calls at 80 send 50 and then 75. The 100 event fires from 99
     * up.
     */
    fun onPlayBackProgressEvent(percentage: Int, data: Data?) {
        // first: reached percentage, second: progressEventMap key, third: event to send
        listOf(
            Triple(25, 25, AnalyticsEvent.OnPlaybackProgress25),
            Triple(50, 50, AnalyticsEvent.OnPlaybackProgress50),
            Triple(75, 75, AnalyticsEvent.OnPlaybackProgress75),
            Triple(99, 100, AnalyticsEvent.OnPlaybackProgress100)
        ).firstOrNull { (threshold, key, _) ->
            percentage >= threshold && progressEventMap[key] != true
        }?.let { (_, key, event) ->
            progressEventMap[key] = true
            sendAnalyticsIfPresent(event, data)
        }
    }

    fun onClickAssetKey()

    fun onTapEvent(data: Data?)

    fun onSwipeLeftEvent(data: Data) {
        sendAnalyticsIfPresent(AnalyticsEvent.OnSwipeLeft, data)
    }

    fun onSwipeRightEvent(data: Data) {
        sendAnalyticsIfPresent(AnalyticsEvent.OnSwipeRight, data)
    }

    fun showDebug(event: AnalyticsEvent, adsEventData: WBMDAdsAnalyticsEventData)

    fun sendAnalyticsIfPresent(event: AnalyticsEvent, data: Data?) {
        // Nothing is sent when data, its analytics map, or the entry for this event is missing.
        data?.analytics?.get(event)?.apply {
            val mutableExtras = HashMap<String, String>()
            extras?.forEach { (key, value) ->
                mutableExtras[key] = getDynamicAdEventValue(value, data)
            }

            val eventData = WBMDAdsAnalyticsEventData(
                mlink = getDynamicAdEventValue(mlink, data),
                mModule = getDynamicAdEventValue(mmodule, data),
                exitUrl = getDynamicAdEventValue(exitURL, data),
                hasLinkText = getDynamicAdEventValue(linkText, data),
                extras = mutableExtras
            )
            AdSettings.shared.sendAction(eventData)
            showDebug(event, eventData)
        }
    }

    private fun getDynamicAdEventValue(string: String?, data: Data): String {
        return when {
            // Null or empty fields become empty strings, and only strings passing containsAfter
            // with braces go through placeholder substitution.
            string.isNullOrEmpty() -> ""
            string.containsAfter("{", "}") -> {
                getDynamicAnalyticsParameters(string, data)
            }
            else -> string
        }
    }

    private fun getUserProfileAttribute(key: String): String? =
        AdSettings.shared.userProfileAttributes()[key]?.toString()

    /**
     * Only the first matching key in this order is replaced, ignoring case, so "{text}/{url}"
     * resolves the text and leaves "{url}" literal.
     */
    private fun getDynamicAnalyticsParameters(string: String, data: Data) = when {
        string.contains(DynamicEventKeys.Text.value, ignoreCase = true) -> {
            string.replace(DynamicEventKeys.Text.value, stringValue(data.text ?: ""), ignoreCase = true)
        }
        string.contains(DynamicEventKeys.Url.value, ignoreCase = true) -> {
            string.replace(DynamicEventKeys.Url.value, stringValue(data.url ?: ""), ignoreCase = true)
        }
        string.contains(DynamicEventKeys.WebSegVarsDT.value, ignoreCase = true) -> {
            // A missing profile attribute replaces the token with an empty string.
            getUserProfileAttribute("WEBSEGVARS.DT").run {
                string.replace(DynamicEventKeys.WebSegVarsDT.value, this ?: "", ignoreCase = true)
            }
        }
        string.contains(DynamicEventKeys.UserProfileGUID.value, ignoreCase = true) -> {
            getUserProfileAttribute("USERPROFILE.GUID").run {
                string.replace(DynamicEventKeys.UserProfileGUID.value, this ?: "", ignoreCase = true)
            }
        }
        else -> {
            // Any other braced token is passed whole to stringValue, and if inBetween finds
            // nothing the string is returned unchanged.
            string.inBetween("{", "}", true)?.let { value ->
                string.replace("{$value}", stringValue("{$value}"), ignoreCase = true)
            } ?: string
        }
    }
}
