/*
 * Turns event-log calls and GA events into LogConversationalAIEvent wrappers around an
 * EventLogRequest. It passes each one to the emit callback supplied by the owner, so both paths
 * end up in the same core event stream.
 */
package com.welrafen.conversationalai.analytics.answerpage

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest

/** Forwards event-log and GA events to the core event stream as [EventLogRequest]s. */
class CoreEventLogSink(
    private val emit: (ConversationalAIEvent) -> Unit,
) : EventLogSink {
    override fun logEvent(eventName: String, properties: Map<String, String>) {
        emit(
            ConversationalAIEvent.LogConversationalAIEvent(
                eventLogRequest = EventLogRequest(
                    eventName = eventName,
                    eventProperties = properties,
                ),
            ),
        )
    }

    override fun logGaEvent(event: ConversationalAIGAAnalyticsEvent) {
        // Requests the full answer; each non-null key becomes a property, and a null string value
        // is sent as an empty string.
        val info = event.additionalInfo(includeFullAnswer = true)
        val eventName = event.eventName
        val properties = info.keySet().filterNotNull().associateWith { key ->
            info.getString(key) ?: ""
        }
        emit(
            ConversationalAIEvent.LogConversationalAIEvent(
                eventLogRequest = EventLogRequest(eventName = eventName, eventProperties = properties),
            ),
        )
    }
}
