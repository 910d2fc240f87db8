package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent

/**
 * Answer-page analytics classes send Omniture and SolraRen events only through this
 * interface, never to a tracker directly.
 */
interface OmnitureEventSink {
    fun sendStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent)
    fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent)
}
