package com.solraren.core.util.functions

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.solraren.core.statemanager.model.SdkState
import com.solraren.core.util.NetworkStatus
import com.solraren.core.util.extensions.toUnifiedAnalytics
import com.solraren.proto.unifiedanalytics.ingest.v1.UnifiedAnalyticsContextProtos
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Creates and returns a [UnifiedAnalyticsContextProtos.ContextInfo] message representing
 * the current state of the application defined as the app's visibility state, the language
 * preferences, time zones, screen characteristics, network connection type and locally cached
 * state from the [state].
 */
internal fun createCurrentContextInfo(
    context: Context,
    state: SdkState,
    locale: Locale = Locale.getDefault(),
    timezone: TimeZone = TimeZone.getDefault(),
    timestamp: Date,
): UnifiedAnalyticsContextProtos.ContextInfo {
    return UnifiedAnalyticsContextProtos.ContextInfo.newBuilder()
        .also { contextInfoBuilder ->
            contextInfoBuilder.appVisibilityState = ProcessLifecycleOwner.get().currentAppVisibility()
            state.sdkUser?.customEventProperties?.toUnifiedAnalytics()?.let {
                contextInfoBuilder.putAllProperties(it)
            }
            contextInfoBuilder.languageCode = locale.forUnifiedAnalytics()
            timezone.abbreviationFor(timestamp)?.let {
                contextInfoBuilder.timezoneId = it
            }
            getScreenDimensions(context)?.let {
                contextInfoBuilder.screenDimensions = it
            }
            contextInfoBuilder.networkConnectionType = NetworkStatus(context).connectionType()
        }
        .build()
}

private fun Locale.forUnifiedAnalytics(): String =
    toLanguageTag()

/**
 * Resolves the GMT offset name of this [TimeZone] as of the [date] provided; for example, "GMT-4" or
 * "GMT+5:30", or "GMT" for zone zero.
 *
 * @return the offset name or null if it cannot be resolved for the provided [date].
 */
@Suppress("TooGenericExceptionCaught")
private fun TimeZone.abbreviationFor(date: Date): String? = try {
    val offset = getOffset(date.time)
    if (offset == 0) {
        "GMT"
    } else {
        val absoluteOffsetMinutes = StrictMath.abs(offset.toLong() / 60000).toInt()
        val sign = if (offset > 0) "+" else "-"
        val hours = absoluteOffsetMinutes / 60
        val minutes = absoluteOffsetMinutes % 60

        if (minutes == 0) {
            "GMT$sign$hours"
        } else {
            String.format(Locale.US, "GMT%s%d:%02d", sign, hours, minutes)
        }
    }
} catch (ignored: Exception) {
    null
}

internal fun LifecycleOwner.currentAppVisibility(): UnifiedAnalyticsContextProtos.AppVisibility {
    val currentlyForeground = lifecycle.currentState
        .isAtLeast(Lifecycle.State.STARTED)
    return if (currentlyForeground) {
        UnifiedAnalyticsContextProtos.AppVisibility.APP_VISIBILITY_FOREGROUNDED
    } else {
        UnifiedAnalyticsContextProtos.AppVisibility.APP_VISIBILITY_BACKGROUNDED
    }
}
