/*
 * Defines a closed set of events as a sealed hierarchy, so a `when` over `ConversationalAIEvent`
 * must cover every subtype. Data-free actions are singleton objects, while the others are data
 * classes that compare by their fields. Where a query context or id may be absent, it is nullable
 * and defaults to null, and secondary constructors allow shorter calls.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.PdqAdsMetrics
import com.welrafen.conversationalaicore.models.QueryContext

sealed class ConversationalAIEvent {
    data object ReadMore : ConversationalAIEvent()
    data object StopStreaming : ConversationalAIEvent()
    data class StopGenerating(val uuid: String, val sentMessageBubbleComponentId: String) : ConversationalAIEvent()
    data class ResendQuery(val uuid: String, val queryContext: QueryContext? = null) : ConversationalAIEvent() {
        /**
         * A one-argument call resolves here rather than to the primary constructor, because Kotlin
         * prefers the overload that needs no default values.
         */
        constructor(uuid: String) : this(uuid, null)
    }
    data class SubmitFeedback(val uuid: String, val feedbackType: FeedbackType) : ConversationalAIEvent()
    data class CopyContent(val replyToId: String) : ConversationalAIEvent()
    data class ShareContent(val replyToId: String) : ConversationalAIEvent()
    data class DownloadConversation(val threadId: String? = null) : ConversationalAIEvent()
    data class SubmitQuery(
        val query: String,
        val promptId: String?,
        val queryContext: QueryContext? = null
    ) : ConversationalAIEvent() {
        /**
         * `SubmitQuery("q")` resolves here and leaves `promptId` and `queryContext` null.
         */
        constructor(query: String) : this(query, null, null)

        /**
         * A `QueryContext` second argument cannot match the primary constructor's `String?`
         * `promptId`, so such calls land here.
         */
        constructor(query: String, queryContext: QueryContext? = null) : this(query, null, queryContext)
    }

    data class SubmitFollowUpQuestion(
        val question: String,
        val index: Int,
        val replyToId: String,
        val isInline: Boolean = false,
        val queryContext: QueryContext? = null
    ) : ConversationalAIEvent()

    /**
     * The no-argument form gives a null `conversationId`.
     */
    data class FetchHistory(val conversationId: String?) : ConversationalAIEvent() {
        constructor() : this(null)
    }
    /**
     * Every field defaults to null, so `StartNewConversation()` is valid.
     */
    data class StartNewConversation(
        val query: String? = null,
        val promptId: String? = null,
        val queryContext: QueryContext? = null,
        val pdqAdsMetrics: PdqAdsMetrics? = null,
    ) : ConversationalAIEvent()

    data class LogConversationalAIEvent(val eventLogRequest: EventLogRequest) : ConversationalAIEvent()

    data class AdsLoaded(val uuid: String) : ConversationalAIEvent()
    data class AdsFailedToLoad(val uuid: String) : ConversationalAIEvent()
    data class AdsRequested(val uuid: String) : ConversationalAIEvent()
}
