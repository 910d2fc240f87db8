/*
 * Connects the conversational AI library's Omniture analytics delegate to
 * ConversationalAIAnalyticsHelper. Each override passes its event unchanged to the helper method
 * of the same name, so screen, standalone action and deferred action events stay separate kinds.
 */
package com.raltelor.android.conversationalai

import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent

/**
 * Holds no state and takes no constructor arguments, unlike the GA delegate.
 */
class AISearchOmnitureAnalyticsBottomSheetDelegate: ConversationalAIOmnitureAnalyticsDelegate {

    override fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureScreenEvent(event)
    }

    override fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureStandaloneActionEvent(event)
    }

    override fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendOmnitureDeferredActionEvent(event)
    }

    /**
     * SolraRen screen events go through the same helper as the Omniture ones.
     */
    override fun sendSolraRenScreenEvent(event: ConversationalAISolraRenAnalyticsEvent) {
        ConversationalAIAnalyticsHelper.sendSolraRenScreenEvent(event)
    }
}
