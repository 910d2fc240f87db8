/*
 * Player lifecycle events that are passed to trackPlayerEvent for analytics reporting.
 */
package com.welrafen.uicomponents.components.video.videotracking

enum class VideoPlayerAnalyticsEvent {
    SESSION_START,
    PLAY,
    PAUSE,
    COMPLETED,
    SESSION_END,
}
