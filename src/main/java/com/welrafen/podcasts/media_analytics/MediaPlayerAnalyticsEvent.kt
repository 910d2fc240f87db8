/*
 * Events passed to trackPlayerEvent, each selecting one branch there.
 */
package com.welrafen.podcasts.media_analytics

enum class MediaPlayerAnalyticsEvent {
    SESSION_START,
    PLAY,
    PAUSE,
    COMPLETED,
    SESSION_END
}
