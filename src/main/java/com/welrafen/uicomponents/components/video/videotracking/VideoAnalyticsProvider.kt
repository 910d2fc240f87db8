/*
 * Contract for video analytics: set up tracking, report events, tear down.
 */
package com.welrafen.uicomponents.components.video.videotracking

interface VideoAnalyticsProvider {

    fun initMediaTracker()

    fun destroy()

    fun trackPlayerEvent(event: VideoPlayerAnalyticsEvent)
}
