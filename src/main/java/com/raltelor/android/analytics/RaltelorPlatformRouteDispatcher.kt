/*
 * Builds a new PlatformRouteDispatcher on every call. The second constructor argument is gated by
 * performance consent and the third by targeting consent plus Airship country eligibility. Each
 * event method records the network connectivity type as the "connectionAccess" user attribute and
 * then routes the event. The ToPlatforms variants also let callers switch either route off, and
 * routeUserAttributes sends a single boolean attribute.
 */
package com.raltelor.android.analytics

import android.content.Context
import android.os.Bundle
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.util.Util
import com.beltenex.wbmdsimullytics.platform.PlatformRouteDispatcher

object RaltelorPlatformRouteDispatcher {
    fun routeEvent(
        context: Context,
        eventName: String,
    ) {
        // Example: targeting consent on but profile country "cn" makes the third argument false.
        PlatformRouteDispatcher(
            context,
            OneTrustEventsHandler.isPerformanceEnabled(),
            OneTrustEventsHandler.isTargetingEventsEnabled() && AirshipManager.isUserEligible(context),
        ).apply {
            // The connectivity attribute is set before the event, so it accompanies every routed
            // event.
            routeUserAttribute(
                "connectionAccess",
                Util.getNetworkConnectivityType(context),
            )
            routeEvent(eventName)
        }
    }

    fun routeEventToPlatforms(
        context: Context,
        enableFirebaseRoute: Boolean,
        enableUrbanAirshipRoute: Boolean,
        eventName: String,
    ) {
        // Caller flag and consent must both be true; passing true cannot override consent that is
        // off.
        PlatformRouteDispatcher(
            context,
            enableFirebaseRoute && OneTrustEventsHandler.isPerformanceEnabled(),
            enableUrbanAirshipRoute &&
                AirshipManager.isUserEligible(context) &&
                OneTrustEventsHandler.isTargetingEventsEnabled(),
        ).apply {
            routeUserAttribute(
                "connectionAccess",
                Util.getNetworkConnectivityType(context),
            )
            routeEvent(eventName)
        }
    }

    fun routeEventWithBundle(
        context: Context,
        eventName: String,
        keyValuePairs: Bundle?,
    ) {
        PlatformRouteDispatcher(
            context,
            OneTrustEventsHandler.isPerformanceEnabled(),
            OneTrustEventsHandler.isTargetingEventsEnabled() &&
                AirshipManager.isUserEligible(context),
        ).apply {
            routeUserAttribute(
                "connectionAccess",
                Util.getNetworkConnectivityType(context),
            )
            // keyValuePairs may be null and is passed through unchanged.
            routeEvent(eventName, keyValuePairs)
        }
    }

    fun routeEventToPlatformsWithBundle(
        context: Context,
        enableFirebaseRoute: Boolean,
        enableUrbanAirshipRoute: Boolean,
        eventName: String,
        keyValuePairs: Bundle?,
    ) {
        PlatformRouteDispatcher(
            context,
            enableFirebaseRoute && OneTrustEventsHandler.isPerformanceEnabled(),
            enableUrbanAirshipRoute &&
                AirshipManager.isUserEligible(context) &&
                OneTrustEventsHandler.isTargetingEventsEnabled(),
        ).apply {
            routeUserAttribute(
                "connectionAccess",
                Util.getNetworkConnectivityType(context),
            )
            routeEvent(eventName, keyValuePairs)
        }
    }

    fun routeUserAttributes(
        context: Context,
        key: String,
        value: Boolean,
    ) {
        PlatformRouteDispatcher(
            context,
            OneTrustEventsHandler.isPerformanceEnabled(),
            OneTrustEventsHandler.isTargetingEventsEnabled() && AirshipManager.isUserEligible(context),
        ).apply {
            // Unlike the event methods, this sets no "connectionAccess" attribute.
            routeUserAttribute(key, value)
        }
    }
}
