package com.welrafen.conversationalai.analytics

/**
 * Omniture events have separate screen, deferred action and standalone action calls; SolraRen
 * screen events go through this interface too.
 */
interface ConversationalAIOmnitureAnalyticsDelegate {
    fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent)
}
