/*
 * Routes each Omniture sink call to its matching method on a host delegate that can be swapped
 * through the public var. Screen, standalone action, deferred action and SolraRen screen events
 * each map one-to-one.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent

/** Delegates Omniture and SolraRen events to the active host [ConversationalAIOmnitureAnalyticsDelegate]. */
class DelegateOmnitureEventSink(
    var delegate: ConversationalAIOmnitureAnalyticsDelegate? = null,
) : OmnitureEventSink {
    /**
     * In every method here, a null delegate means the event is discarded with no buffering or
     * error.
     */
    override fun sendScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        delegate?.sendOmnitureScreenEvent(event)
    }

    override fun sendStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        delegate?.sendOmnitureStandaloneActionEvent(event)
    }

    override fun sendDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        delegate?.sendOmnitureDeferredActionEvent(event)
    }

    override fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent) {
        delegate?.sendSolraRenScreenEvent(event)
    }
}
