package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent

/** Narrow port for sending a Google Analytics event to the underlying GA sink. */
interface GaEventSink {
    /**
     * Sends only; logging the same event is done through EventLogSink.
     */
    fun sendGaEvent(event: ConversationalAIGAAnalyticsEvent)
}
