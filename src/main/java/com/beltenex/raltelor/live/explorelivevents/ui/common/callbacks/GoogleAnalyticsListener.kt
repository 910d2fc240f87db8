/*
 * Receives an analytics event name with optional string parameters to log.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

interface GoogleAnalyticsListener {
    fun logEvent(eventName: String, params: Map<String, String>?)
}
