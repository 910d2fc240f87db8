package com.raltelor.android.analytics

import android.content.Context
import android.os.Bundle

/**
 * The screens' entry for the daily engagement events: each goes to the analytics platforms the
 * user's consent allows (see [RaltelorPlatformRouteDispatcher]).
 */
object AnalyticsEventsHandler {

    @JvmStatic
    fun logDailyEvent(context: Context?, eventName: String) {
        EventUtil.logDailyEvent(context, eventName)
    }

    @JvmStatic
    fun routeDailyEvents(context: Context?, eventName: String) {
        context?.let { RaltelorPlatformRouteDispatcher.routeEvent(it, eventName) }
    }

    @JvmStatic
    fun routeDailyEventWithBundle(context: Context?, eventName: String, params: Bundle?) {
        EventUtil.logDailyEvent(context, eventName, params)
    }
}
