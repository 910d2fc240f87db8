/*
 * Copies context from an analytics envelope event and its batch header onto an ActionEvent
 * builder. populateEventBuilder reads the network type, screen orientation, version details,
 * session and screen counters, event time and URL. Private helpers turn the protobuf orientation
 * and timestamp into the app's own types, and all values are set in one chained call. The same
 * builder is returned so the caller can keep chaining.
 */
package com.solraren.android.analytics.internal.features.events.mapping

import com.solraren.android.core.communication.analytics.model.ActionEvent
import com.solraren.android.core.system.ConnectionType
import com.solraren.android.core.system.DeviceInfo
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsContextProtos
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsContextProtos.NetworkConnectionType
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsEnvelopeProtos
import com.google.protobuf.Timestamp
import org.json.JSONObject

/**
 * Generic over the concrete builder type, so apply hands the caller back its own builder subtype
 * rather than the base builder.
 */
internal fun <T : ActionEvent.Builder<out ActionEvent>> T.populateEventBuilder(
    event: UnifiedAnalyticsEnvelopeProtos.Event,
    batchHeader: UnifiedAnalyticsEnvelopeProtos.BatchHeader,
    deviceInfo: DeviceInfo
): T = apply {
    // The carrier comes from the passed deviceInfo, not from the event's recorded context.
    val carrierId = deviceInfo.networkOperator
    // Any proto value not listed here, including unset or unrecognized ones, becomes
    // CONNECTIVITY_ERROR rather than OFFLINE.
    val connectionType =
        when (event.header.contextInfo.networkConnectionType) {
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_WIFI ->
                ConnectionType.WIFI
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_OFFLINE ->
                ConnectionType.OFFLINE
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_2G ->
                ConnectionType.MOBILE_2G
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_3G ->
                ConnectionType.MOBILE_3G
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_4G ->
                ConnectionType.MOBILE_4G
            NetworkConnectionType.NETWORK_CONNECTION_TYPE_5G ->
                ConnectionType.MOBILE_5G
            else -> ConnectionType.CONNECTIVITY_ERROR
        }
    val currentOrientation =
        event.header.contextInfo.screenDimensions.orientation.mapToOrientation()
    // Library and application version strings and build numbers are packed into one JSON object
    // under the short keys sv, sb, av and ab.
    val originVersion = JSONObject().apply {
        val protoBaseLibrary = batchHeader.baseLibrary
        put("sv", protoBaseLibrary.versionString)
        put("sb", protoBaseLibrary.buildNumber)
        put("av", batchHeader.applicationInfo.versionString)
        put("ab", batchHeader.applicationInfo.buildNumber)
    }
    val sessionNumber = batchHeader.sessionInfo.sessionNumber
    val screenCount = event.header.screenviewInfo.screenNumber
    val url = event.header.screenviewInfo.dataEncodingUrl

    setCarrierId(carrierId)
        .setConnectionType(connectionType)
        .setOrientation(currentOrientation)
        .setOriginVersion(originVersion)
        .setSessionNumber(sessionNumber)
        .setScreenCount(screenCount)
        .setTimestamp(event.header.eventInfo.time.mapToTimestamp())
    // An empty string is protobuf's default for an unset string field, so the URL is set only when
    // one was recorded; otherwise the builder's existing value is left unchanged.
    if (url.isNotEmpty()) {
        setUrl(url)
    }
}

// Unknown orientations fall back to portrait.
private fun UnifiedAnalyticsContextProtos.ScreenOrientation.mapToOrientation(): DeviceInfo.Orientation =
    when (this) {
        UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT ->
            DeviceInfo.Orientation.PORTRAIT
        UnifiedAnalyticsContextProtos.ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE ->
            DeviceInfo.Orientation.LANDSCAPE
        else -> DeviceInfo.Orientation.PORTRAIT
    }

// Converts a protobuf timestamp to epoch milliseconds.
private fun Timestamp.mapToTimestamp(): Long =
    seconds * 1000 + nanos / 1000000
