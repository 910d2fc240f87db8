/*
 * Forwards GA events to a host delegate that can be replaced at runtime.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent

/** Delegates GA to the active host [ConversationalAIGAAnalyticsDelegate]. */
class DelegateGaEventSink(
    var delegate: ConversationalAIGAAnalyticsDelegate? = null,
) : GaEventSink {
    override fun sendGaEvent(event: ConversationalAIGAAnalyticsEvent) {
        // While delegate is null, events are dropped without queuing or error.
        delegate?.sendGAEvent(event)
    }
}
