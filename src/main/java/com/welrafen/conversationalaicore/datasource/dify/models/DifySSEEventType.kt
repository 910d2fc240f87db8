package com.welrafen.conversationalaicore.datasource.dify.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Sealed class representing different types of Server-Sent Events (SSE) for Dify API
 *
 * This class defines all possible event types that can be received from the Dify streaming endpoint
 */
sealed class DifySSEEventType {
    /**
     * Event signaling that streaming has started
     *
     * @property response Information about the streaming metadata
     */
    data class StreamingStarted(val response: DifyStreamInfoResponse) : DifySSEEventType()

    /**
     * Event containing stream data chunks
     *
     * @property response The response content
     */
    data class StreamData(val response: DifyQueryResponse) : DifySSEEventType()

    /**
     * Error captured during streaming process
     *
     * @property error The exception that was thrown
     */
    data class CatchException(val error: Throwable) : DifySSEEventType()

    /**
     * Event signaling that the client has been closed
     */
    data object ClientClosed : DifySSEEventType()

    /**
     * Event signaling that streaming has ended
     */
    data object StreamingEnded : DifySSEEventType()

    /**
     * Event containing follow-up questions
     *
     * @property followUpQuestionsResponse Object containing follow-up questions
     */
    data class FollowUpQuestions(val followUpQuestionsResponse: DifyFollowUpQuestionsResponse) :
        DifySSEEventType()

    /**
     * Event containing key points summary
     *
     * @property keySummary Object containing key points
     */
    data class StreamKeyPoints(val keySummary: DifyKeyPoints) : DifySSEEventType()

    /**
     * Event containing citations information
     *
     * @property citation Object containing citations
     */
    data class StreamCitation(val citation: DifyCitation) : DifySSEEventType()

    /**
     * Event containing sources information
     *
     * @property sources Object containing sources
     */
    data class StreamSources(
        val sources: DifySources
    ) : DifySSEEventType()

    data class AdsMetrics(val adsMetrics: DifyAdsMetrics) : DifySSEEventType()

    /**
     * Holds diagnostic text for unknown or unparseable events, not a decoded payload.
     */
    data class Undefined(val content: String) : DifySSEEventType()

    /**
     * These strings are the event names as sent on the stream. Renaming one changes which events
     * are recognised.
     */
    companion object {
        private const val ADS_METRICS = "metrics"
        private const val CITATION = "citation"
        private const val DATA = "data"
        private const val END = "end"
        private const val FOLLOW_UP_QUESTION = "follow_up_question"
        private const val KEY_POINTS = "key_points"
        private const val METADATA = "metadata"
        private const val SOURCE = "source"

        /**
         * Event names are matched exactly and case-sensitively against the wire names below. An
         * unknown name yields Undefined holding the whole event rather than throwing.
         */
        fun fromEventName(event: Event, json: Json): DifySSEEventType = when (event.name) {
            METADATA -> decode(
                json,
                event.data,
                DifyStreamInfoResponse.serializer()
            ) { StreamingStarted(it) }

            DATA -> decode(
                json,
                event.data,
                DifyQueryResponse.serializer()
            ) { StreamData(it) }

            FOLLOW_UP_QUESTION -> decode(
                json,
                event.data,
                DifyFollowUpQuestionsResponse.serializer()
            ) { FollowUpQuestions(it) }

            KEY_POINTS -> decode(
                json,
                event.data,
                DifyKeyPoints.serializer()
            ) { StreamKeyPoints(it) }

            CITATION -> decode(
                json,
                event.data,
                DifyCitation.serializer()
            ) { StreamCitation(it) }

            SOURCE -> decode(
                json,
                event.data,
                DifySources.serializer()
            ) { StreamSources(it) }

            // The "metrics" event maps to AdsMetrics, not to a general metrics type.
            ADS_METRICS -> decode(
                json,
                event.data,
                DifyAdsMetrics.serializer()
            ) { AdsMetrics(it) }

            // The end event carries no payload, so its data is never parsed.
            END -> StreamingEnded

            else -> Undefined("🚫 Undefined event : $event")
        }

        /**
         * Turns one event payload into a typed event and never lets a parse failure escape. A
         * malformed or mismatched payload becomes Undefined, carrying the error message and the
         * raw data, so one bad event does not end the stream. Errors that are not Exceptions are
         * not caught.
         */
        private fun <T> decode(
            json: Json,
            data: String,
            serializer: KSerializer<T>,
            constructor: (T) -> DifySSEEventType
        ): DifySSEEventType {
            return try {
                constructor(json.decodeFromString(serializer, data))
            } catch (e: SerializationException) {
                Undefined("🚫 SerializationException: ${e.message} for data: $data")
            } catch (e: Exception) {
                Undefined("🚫 Exception: ${e.message} for data: $data")
            }
        }
    }

}
