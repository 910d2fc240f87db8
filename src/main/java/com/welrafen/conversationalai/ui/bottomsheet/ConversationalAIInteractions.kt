/*
 * Callbacks that a host activity or fragment implements to receive link clicks, dismissal and
 * analytics events from the conversational AI UI. Every method has an empty default body, so a
 * host overrides only the ones it needs.
 */
package com.welrafen.conversationalai.ui.bottomsheet

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent

interface ConversationalAIInteractions {
    fun onConversationalAILinkClick(link: String?) {}

    fun onConversationalAIDismiss() {}

    fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent) {}

    fun sendOmnitureScreenEvent(event: ConversationalAIOmnitureAnalyticsEvent) {}

    fun sendOmnitureStandaloneActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {}

    fun sendOmnitureDeferredActionEvent(event: ConversationalAIOmnitureAnalyticsEvent) {}
}
