/*
 * Sends a scroll gesture as an analytics event, but only while the exposure-metrics feature flag
 * is enabled in the SDK state. trackScrollEvent checks the flag, converts the final scroll offsets
 * from pixels to dp, builds a scroll proto that also holds the duration, and passes it to the
 * event source. The event source also receives the configured screen-view behaviour and the
 * caller's library info.
 */
package com.solraren.android.analytics.internal.exposuremetrics.send

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.core.utils.isFeatureFlagEnabled
import com.solraren.core.config.model.ConfigFeatureFlag
import com.solraren.core.events.EventSource
import com.solraren.core.events.UncommittedEvent
import com.solraren.core.statemanager.SdkStateManager
import com.solraren.core.util.SDKLibraryInfo
import com.solraren.proto.unifiedanalytics.ingest.v1.scrollEvent

internal class SendExposureMetricsEventHandler constructor(
    private val eventSource: EventSource,
    private val deviceInfo: DeviceInfo,
    private val stateManager: SdkStateManager,
    private val screenViewBehavior: UncommittedEvent.ScreenViewBehavior.Resolve
) {
    private val logger = Logger("SendExposureMetricsEventHandler")

    fun trackScrollEvent(finalScrollX: Int, finalScrollY: Int, durationMs: Long, libraryInfo: SDKLibraryInfo) {
        // When the flag is off, the method returns before anything is tracked or logged.
        if (!stateManager.isFeatureFlagEnabled(ConfigFeatureFlag.EXPOSURE_METRICS)) {
            return
        }

        eventSource.trackEvent(
            {
                scroll = scrollEvent {
                    // Only the stored offsets are converted to dp; the log line below still prints
                    // the raw pixel values.
                    this.finalScrollX = deviceInfo.pixelsToDp(finalScrollX)
                    this.finalScrollY = deviceInfo.pixelsToDp(finalScrollY)
                    this.scrollDurationMs = durationMs
                }
            },
            screenViewBehavior = screenViewBehavior,
            libraryInfo = libraryInfo
        )
        logger.i("Scroll event, finalScrollX: $finalScrollX, finalScrollY: $finalScrollY, duration: $durationMs")
    }
}
