/*
 * Single entry point through which finished GA analytics events are handed off for sending.
 */
package com.welrafen.conversationalai.analytics

interface ConversationalAIGAAnalyticsDelegate {
    fun sendGAEvent(event: ConversationalAIGAAnalyticsEvent)
}
