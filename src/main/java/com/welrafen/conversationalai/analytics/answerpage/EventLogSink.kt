package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent

/** Port for logging GA events and generic named events with string properties. */
interface EventLogSink {
    fun logEvent(eventName: String, properties: Map<String, String>)
    /**
     * Called with the same event object just after the GA send.
     */
    fun logGaEvent(event: ConversationalAIGAAnalyticsEvent)
}
