package com.beltenex.wbmdsimullytics.platform

import android.content.Context
import android.os.Bundle
import com.beltenex.wbmdsimullytics.routers.AirshipRouter
import com.beltenex.wbmdsimullytics.routers.IRouter

/**
 * Routes an analytics event to the platforms the caller enables, written from its callers:
 * (context, Firebase route on, Airship route on). The push platform is reached through
 * [AirshipRouter]; no Firebase router is in the library, so that route sends nothing.
 */
class PlatformRouteDispatcher(
    context: Context,
    enableFirebaseRoute: Boolean,
    enableUrbanAirshipRoute: Boolean,
) {
    private val routers: List<IRouter> =
        if (enableUrbanAirshipRoute) listOf(AirshipRouter()) else emptyList()

    fun routeEvent(eventName: String, keyValuePairs: Bundle?) {
        routers.forEach { it.routeEvent(eventName, keyValuePairs) }
    }
}
