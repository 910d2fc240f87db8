/*
 * Implements the web view bridge API. Identity, property and consent calls delegate straight to
 * CSQ. Interaction and custom events go directly to the core event source, tagged with
 * webviewBridgeLibrary, so they are attributed to the bridge rather than the native SDK.
 */
package com.solraren.internal

import android.os.Build
import com.solraren.CSQ
import com.solraren.android.api.csq.CsqWebViewApi
import com.solraren.core.CoreSdk
import com.solraren.core.events.EventType
import com.solraren.core.events.UncommittedEvent
import com.solraren.core.events.trackWebviewEvent
import com.solraren.core.util.SDKLibraryInfo
import java.util.Date

object CsqWebViewApiImpl : CsqWebViewApi {

    /**
     * Built once when the object initializes; the platform string embeds the device's Android
     * release.
     */
    private val webviewBridgeLibrary: SDKLibraryInfo = SDKLibraryInfo(
        sdkName = "webview_bridge",
        version = "1.11.0",
        sdkPlatform = "Android ${Build.VERSION.RELEASE}"
    )

    override fun identify(identity: String, options: String) = CSQ.identify(identity)

    override fun resetIdentity() = CSQ.resetIdentity()

    override fun addUserProperties(properties: Map<String, Any>) = CSQ.addUserProperties(properties)

    override fun addEventProperties(properties: Map<String, Any>) = CSQ.addEventProperties(properties)

    override fun removeEventProperty(name: String) = CSQ.removeEventProperty(name)

    override fun clearEventProperties() = CSQ.clearEventProperties()

    override fun trackInteraction(type: Int, hierarchy: String, targetText: String?, properties: Map<String, String>) {
        // Only codes 6, 100 and 101 map to event types; any other code returns early, so the event
        // is dropped without tracking or logging.
        val eventType = when (type) {
            6 -> EventType.CLICK
            100 -> EventType.VALUE_CHANGE
            101 -> EventType.SUBMIT
            else -> return
        }

        CoreSdk.core.eventSource.trackWebviewEvent(
            eventType = eventType,
            hierarchy = hierarchy,
            targetText = targetText,
            properties = properties,
            library = webviewBridgeLibrary
        )
    }

    override fun trackCustomEvent(name: String, properties: Map<String, String>) {
        // The event is stamped with the current time, and its screen view is left for the core to
        // resolve.
        CoreSdk.core.eventSource.trackCustomEvent(
            name = name,
            properties = properties,
            screenViewBehavior = UncommittedEvent.ScreenViewBehavior.Resolve,
            library = webviewBridgeLibrary,
            date = Date()
        )
    }

    override fun optIn() = CSQ.optIn()

    override fun optOut() = CSQ.optOut()
}
