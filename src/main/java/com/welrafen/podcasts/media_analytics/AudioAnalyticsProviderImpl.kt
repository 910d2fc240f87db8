/*
 * Contract for analytics backends: initialise, then feed player events, then destroy.
 */
package com.welrafen.podcasts.media_analytics

import android.content.Context

interface AudioAnalyticsProviderImpl {

    fun initMediaTracker(context: Context? = null)

    fun trackPlayerEvent(mediaPlayerAnalyticsEvent: MediaPlayerAnalyticsEvent)

    fun destroy()
}
