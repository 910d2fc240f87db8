/*
 * Wraps a list of live events, which is empty unless one is supplied.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

data class LiveEventsResponse(
    val liveEvents: List<LiveEvent> = arrayListOf()
)
