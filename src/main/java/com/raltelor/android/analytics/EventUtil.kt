/*
 * Forwards a named event and optional Bundle to the platform dispatcher, dropping it silently when
 * context is null.
 */
package com.raltelor.android.analytics

import android.content.Context
import android.os.Bundle

object EventUtil {
    fun logDailyEvent(
        context: Context?,
        eventName: String,
        eventData: Bundle? = null,
    ) {
        context?.let {
            RaltelorPlatformRouteDispatcher.routeEventWithBundle(it, eventName, eventData)
        }
    }
}
