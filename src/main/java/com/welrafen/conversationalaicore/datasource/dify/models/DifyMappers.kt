/*
 * Translates between the core provider models and the Dify-specific request, response and
 * streaming models in both directions. Outgoing requests for sending a query, fetching history and
 * stopping a stream become Dify requests, and the send-query request also gets user and platform
 * context. Incoming Dify responses are flattened into core models: null strings become empty
 * strings, null lists become empty lists, and null list entries are dropped. Each streamed Dify
 * event goes through toProviderStreamEvent, which calls streamData to sort data events by their
 * type field.
 */
package com.welrafen.conversationalaicore.datasource.dify.models

import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.datasource.provider.models.DeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.FollowUpQuestionType
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.RenameThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.Reference
import com.welrafen.conversationalaicore.utils.ConversationalAISettings

/**
 * Mappers responsible for transforming Dify-specific data models into the provider-agnostic
 * core models used by `ConversationalAI`.
 *
 *
 * These extension functions allow the core module to operate with a stable set of data
 * structures, regardless of the specific endpoints or configurations used internally
 * by the Dify implementation.
 *
 * The mapping pipeline ensures:
 * - Clean boundary between provider-specific logic and core domain models
 * - Predictable handling of streaming events, responses, and query contexts
 * - Safe fallbacks for missing or optional values
 */
internal fun SendQueryRequest.toDifySendQueryRequest(): DifySendQueryRequest {
    // Article fields come from the optional queryContext, so all three are null when no context is
    // given. Country and specialty are read from ConversationalAISettings on each call, so a
    // settings change only affects requests mapped afterwards. The channel is always "mobile app",
    // and the platform is the lowercased name of platformType.
    val queryContextPayload = DifySendQueryRequest.ContextualInfo(
        articleId = queryContext?.articleId,
        articleTitle = queryContext?.articleTitle,
        contentTypeId = queryContext?.contentTypeId,
        userCountry = ConversationalAISettings.countryCode,
        userSpecialty = ConversationalAISettings.specialty,
        userChannel = "Mobile App".lowercase(),
        userPlatform = platformType.name.lowercase()
    )

    return DifySendQueryRequest(
        threadId = threadId,
        query = query,
        promptId = promptId,
        contextualInfo = queryContextPayload
    )
}

/**
 * identificationUrl is stored as citationNumber, and every missing string becomes an empty string,
 * so the result never holds null text.
 */
internal fun DifyReference.toReference(): Reference {
    return Reference(
        citationNumber = identificationUrl.orEmpty(),
        sourceDetails = sourceDetails.orEmpty(),
        sourceUrl = sourceUrl.orEmpty(),
        titleChunk = titleChunk.orEmpty()
    )
}

/**
 * Each missing metric becomes an empty string; when the metrics object itself is missing, the
 * AdsMetrics branch below uses a default CoreAdsMetrics instead.
 */
internal fun DifyAdsMetrics.Metrics.toCoreAdsMetrics(): CoreAdsMetrics {
    return CoreAdsMetrics(
        leadConceptId = conceptId.orEmpty(),
        leadConcept = concept.orEmpty(),
        intent = intent.orEmpty()
    )
}

/**
 * Maps nested Dify citation payload to the provider-agnostic domain model.
 */
internal fun DifyCitation.toCitation(): Citation? = citation?.toCitation()

/**
 * Like toReference, this maps identificationUrl to citationNumber and turns nulls into empty
 * strings, but it also carries the title and publication date.
 */
internal fun DifyCitation.CitationPayload.toCitation(): Citation = Citation(
    citationNumber = identificationUrl.orEmpty(),
    sourceDetails = sourceDetails.orEmpty(),
    sourceUrl = sourceUrl.orEmpty(),
    title = title.orEmpty(),
    titleChunk = titleChunk.orEmpty(),
    dateOfPublication = dateOfPublication.orEmpty()
)

/**
 * Extension functions to map Dify-specific models to the provider-agnostic [ProviderStreamEvent] sealed type.
 * These helpers enable a uniform abstraction over each provider's streaming payload format,
 * allowing downstream consumers to process SSE events consistently.
 */
internal fun DifyQueryResponse.streamData(): StreamDataType {
    // The match is exact and case-sensitive, so "AI", "Function" or a null type all fall through
    // to NA.
    return when {
        type == "ai" -> StreamDataType.AI(content)
        type == "function" -> StreamDataType.Function(kwargs)
        else -> StreamDataType.NA
    }
}

internal fun DifySSEEventType.toProviderStreamEvent(): ProviderStreamEvent {
    // The when returns a value and has no else branch, so it must cover every DifySSEEventType; a
    // new subtype will not compile until it gets a branch here.
    return when (this) {
        DifySSEEventType.ClientClosed -> {
           ProviderStreamEvent.ClientClosed
        }
        is DifySSEEventType.StreamingStarted -> {
            ProviderStreamEvent.StreamingStarted(
                runId = response.runId,
                taskId = response.taskId,
                threadId = response.threadId
            )
        }
        is DifySSEEventType.StreamData -> {
            // Handle stream data events
            when (val streamDataType = response.streamData()) {
                is StreamDataType.AI -> ProviderStreamEvent.AnswerChunk(streamDataType.content)
                is StreamDataType.Function -> {
                    // A null kwargs still produces a progress event, with step, name and status
                    // all null, so the event is never dropped.
                    val kwargs = streamDataType.kwargs
                    ProviderStreamEvent.AnswerGenerationProgress(
                        step = kwargs?.step,
                        name = kwargs?.name,
                        status = kwargs?.status
                    )
                }
                // Unknown data types become an Undefined event whose text includes the whole
                // response, so unrecognised payloads reach consumers instead of vanishing.
                StreamDataType.NA -> ProviderStreamEvent.Undefined("\uD83D\uDEAB StreamDataType is not handled -> ${this.response}")
            }
        }
        is DifySSEEventType.StreamKeyPoints -> {
            // The key points are passed through unchanged, with no empty-list fallback.
            ProviderStreamEvent.QuickSummary(summary = this.keySummary.keyPoints)
        }
        is DifySSEEventType.StreamSources -> {
            // A null list or null entries give an empty or shorter list; for example, references
            // [r1, null, r2] become two References.
            val refs = this.sources.references?.filterNotNull()?.map { it.toReference() } ?: emptyList()
            ProviderStreamEvent.StreamSources(refs)
        }
        is DifySSEEventType.StreamCitation -> {
            // The nested toCitation returns null when the citation payload is missing, so
            // StreamCitation can carry a null citation.
            ProviderStreamEvent.StreamCitation(citation = this.citation.toCitation())
        }

        is DifySSEEventType.FollowUpQuestions -> {
            // Null questions are removed and each remaining string is wrapped; streamed follow-ups
            // are always tagged END_OF_ANSWER.
            val questions = (this.followUpQuestionsResponse.followUpQuestions?.filterNotNull() ?: emptyList())
                .map { FollowUpQuestion(question = it) }
            ProviderStreamEvent.FollowUpQuestions(FollowUpQuestionType.END_OF_ANSWER, questions)
        }
        is DifySSEEventType.AdsMetrics -> {
            // A missing metrics object falls back to a CoreAdsMetrics built from its default
            // values.
            ProviderStreamEvent.AdsMetrics(adsMetrics.metrics?.toCoreAdsMetrics() ?: CoreAdsMetrics())
        }
        DifySSEEventType.StreamingEnded -> {
            ProviderStreamEvent.StreamingEnded
        }
        is DifySSEEventType.CatchException -> {
            ProviderStreamEvent.CatchException(error = this.error)
        }
        is DifySSEEventType.Undefined -> {
            ProviderStreamEvent.Undefined(content = this.content)
        }
    }
}

/* MARK: - Request Mappers */

internal fun FetchHistoryRequest.toDifyFetchHistoryRequest(): DifyFetchHistoryRequest {
    // limit and offset are forwarded as given, with no range checks here.
    return DifyFetchHistoryRequest(
        threadId = threadId,
        limit = limit,
        offset = offset
    )
}

/* MARK: - Response Mappers */

internal fun DifyHistoryResponse.toHistoryResponse(): HistoryResponse {
    // hasMore and limit are copied unchanged so callers can page; only the item list gets the
    // null-to-empty treatment.
    return HistoryResponse(
        historyData = historyData?.filterNotNull()?.map { it.toHistoryItem() } ?: emptyList(),
        hasMore = hasMore,
        limit = limit
    )
}

/**
 * keyPoints is renamed to summary; follow-up questions stay plain strings here, while the
 * streaming path wraps them in FollowUpQuestion.
 */
private fun DifyHistoryResponse.HistoryData.toHistoryItem(): HistoryResponse.HistoryItem {
    return HistoryResponse.HistoryItem(
        threadId = threadId,
        runId = runId,
        createdAt = createdAt,
        query = query,
        answer = answer,
        status = status,
        summary = keyPoints,
        references = references?.filterNotNull()?.map { it.toReference() } ?: emptyList(),
        followUpQuestions = followUpQuestions?.filterNotNull() ?: emptyList()
    )
}

internal fun StopStreamingRequest.toDifyStopStreamingRequest(): DifyStopStreamingRequest {
    // The core taskId is sent under the Dify field name currentTaskId.
    return DifyStopStreamingRequest(
        currentTaskId = taskId
    )
}

internal fun DifyStopGeneratingResponse.toStopStreamingResponse(): StopStreamingResponse {
    // The result is copied as is, with no fallback for a missing value.
    return StopStreamingResponse(
        result = result
    )
}

internal fun DifyThreadsResponse.toThreadsResponse(): ThreadsResponse {
    // This follows the same pattern as history: null entries are dropped, a null list becomes
    // empty, and the paging fields pass through.
    return ThreadsResponse(
        threadItem = threadItem?.filterNotNull()?.map { it.toThreadItem() } ?: emptyList(),
        hasMore = hasMore,
        limit = limit
    )
}

private fun DifyThreadsResponse.ThreadItem.toThreadItem(): ThreadsResponse.ThreadItem {
    // Fields are copied one-to-one, so any nulls from Dify reach the core item unchanged.
    return ThreadsResponse.ThreadItem(
        createdAt = createdAt,
        name = name,
        status = status,
        threadId = threadId,
        updatedAt = updatedAt
    )
}

internal fun DifyRenameThreadResponse.toRenameThreadResponse(): RenameThreadResponse {
    // Fields are copied directly, so the response reports exactly what Dify returned for the
    // rename.
    return RenameThreadResponse(
        threadId = threadId,
        name = name,
        status = status
    )
}

internal fun DifyDeleteThreadResponse.toDeleteThreadResponse(): DeleteThreadResponse {
    // threadId, status and message pass through untouched, with no defaulting.
    return DeleteThreadResponse(
        threadId = threadId,
        status = status,
        message = message
    )
}
