/*
 * Converts between the provider-neutral request, response and stream-event models and the
 * LangGraph wire models, in both directions. Outgoing requests combine the caller's request with
 * values read from ConversationalAISettings at call time. Incoming history, thread, rename, delete
 * and stop responses map back to provider responses, and each streamed LangGraph message maps to a
 * ProviderStreamEvent. Null backend collections are treated as empty and most null strings become
 * empty strings. History items and streamed events share the citation, reference and gray-area
 * converters, so both paths produce the same shapes.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import com.welrafen.conversationalaicore.platformType
import com.welrafen.conversationalaicore.datasource.provider.models.DeleteThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.FollowUpQuestionType
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryItemError
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.datasource.provider.models.RenameThreadResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingResponse
import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.models.Reference
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens

/**
 * Article fields are null when queryContext is absent. Specialty, country and stub mode are read
 * from ConversationalAISettings on every call, so a settings change applies to the next request.
 * The channel is fixed and the platform is the lowercased enum name.
 */
internal fun SendQueryRequest.toLangGraphSendQueryRequest() = LangGraphSendQueryRequest(
    query = query,
    threadId = threadId,
    promptId = promptId,
    qid = qid,
    contextualInfo = LangGraphSendQueryRequest.ContextualInfo(
        articleId = queryContext?.articleId,
        articleTitle = queryContext?.articleTitle,
        contentTypeId = queryContext?.contentTypeId,
        userSpecialty = ConversationalAISettings.specialty,
        userChannel = "Mobile App",
        userPlatform = platformType.name.lowercase(),
        userCountry = ConversationalAISettings.countryCode,
    ),
    stubMode = ConversationalAISettings.stubMode,
)

internal fun FetchHistoryRequest.toLangGraphFetchHistoryRequest() = LangGraphFetchHistoryRequest(
    threadId = threadId,
    limit = limit,
    offset = offset,
)

internal fun LangGraphHistoryResponse.toHistoryResponse() = HistoryResponse(
    historyData = data.map { it.toHistoryItem() },
    hasMore = hasMore,
    limit = limit,
)

/**
 * Follow-ups are split by case-insensitive type. "end_of_answer" entries become plain strings and
 * "inline" entries keep their id, with a null fwqId giving "". Entries with any other or a null
 * type, or with no question text, are dropped. The citations map is flattened so each source
 * yields one Citation tagged with its key: {"a": [s1, s2], "b": [s3]} gives anchors a, a, b.
 */
private fun LangGraphHistoryResponse.HistoryItem.toHistoryItem(): HistoryResponse.HistoryItem {
    return HistoryResponse.HistoryItem(
        threadId = threadId,
        runId = runId,
        createdAt = createdAt,
        query = query,
        answer = answer,
        status = status,
        summary = earlySummary,
        references = (sources ?: emptyList()).map { it.toReference() },
        followUpQuestions = (followUpQuestions ?: emptyList()).filter { it.type?.lowercase() == "end_of_answer" }.mapNotNull { it.question },
        inlineFollowUpQuestions = (followUpQuestions ?: emptyList()).filter { it.type?.lowercase() == "inline" }.mapNotNull { followUp ->
            followUp.question?.let { question ->
                FollowUpQuestion(
                    id = followUp.fwqId.orEmpty(),
                    question = question,
                )
            }
        },
        grayAreaModules = (grayAreaModules ?: emptyList()).map { it.toGrayAreaModule() },
        citations = (citations ?: emptyMap()).flatMap { (anchor, citationGroup) ->
            (citationGroup.sources ?: emptyList()).map { source -> source.toCitation(anchor) }
        },
        drugMonograph = drugMonographResponse?.toDrugMonographOrNull(),
        error = error?.let { HistoryItemError(message = it.message, code = it.code) },
    )
}

internal fun LangGraphStopStreamingResponse.toStopStreamingResponse() = StopStreamingResponse(
    result = result,
)

internal fun LangGraphThreadsResponse.toThreadsResponse() = ThreadsResponse(
    threadItem = data.map { it.toThreadItem() },
    hasMore = hasMore,
    limit = limit,
)

/**
 * The unnamed third argument is always null here.
 */
private fun LangGraphThreadsResponse.ThreadSummary.toThreadItem() = ThreadsResponse.ThreadItem(
    createdAt = createdAt,
    name = title,
    null,
    threadId = threadId,
    updatedAt = updatedAt,
)

internal fun LangGraphRenameThreadResponse.toRenameThreadResponse() = RenameThreadResponse(
    threadId = threadId,
    name = name,
    null,
)

/**
 * The thread id comes from the caller, not from this response. The result becomes the status, and
 * the message is always null.
 */
internal fun LangGraphThreadDeleteResponse.toDeleteThreadResponse(threadId: String) = DeleteThreadResponse(
    threadId = threadId,
    status = result,
    message = null,
)

internal fun LangGraphMetadataResponse.toProviderStreamEvent() = ProviderStreamEvent.StreamingStarted(
    runId = runId,
    taskId = taskId,
    threadId = threadId,
)

internal fun LangGraphContentResponse.toProviderStreamEvent() = ProviderStreamEvent.AnswerChunk(
    content = content,
)

internal fun LangGraphEarlySummaryResponse.toProviderStreamEvent() = ProviderStreamEvent.QuickSummary(
    summary = earlySummary,
)

/**
 * Only the status text is carried; name and step are always null.
 */
internal fun LangGraphStatusMessageResponse.toProviderStreamEvent() = ProviderStreamEvent.AnswerGenerationProgress(
    status = statusMessage,
    name = null,
    step = null,
)

/**
 * A null error yields a StreamError with an empty message.
 */
internal fun LangGraphErrorResponse.toProviderStreamEvent() = ProviderStreamEvent.StreamError(
    message = error.orEmpty(),
)

/**
 * Each null tagging field becomes an empty string.
 */
internal fun LangGraphQueryTaggingResponse.QueryTagging.toCoreAdsMetrics() = CoreAdsMetrics(
    leadConceptId = leadConceptId.orEmpty(),
    leadConcept = leadConcept.orEmpty(),
    intent = intent.orEmpty(),
    intentId = intentId.orEmpty(),
)

/**
 * A missing queryTagging block still emits an event, holding a default CoreAdsMetrics.
 */
internal fun LangGraphQueryTaggingResponse.toProviderStreamEvent() = ProviderStreamEvent.AdsMetrics(
    metrics = queryTagging?.toCoreAdsMetrics() ?: CoreAdsMetrics(),
)

/**
 * The numeric inlineRefNumber becomes text, so 3 gives "3" and null gives "". The anchor is
 * supplied by the caller from the enclosing citations map key.
 */
internal fun LangGraphCitationSource.toCitation(anchor: String) = Citation(
    anchor = anchor,
    citationNumber = inlineRefNumber?.toString().orEmpty(),
    sourceDetails = sourceDetails.orEmpty(),
    sourceUrl = sourceUrl.orEmpty(),
    title = title.orEmpty(),
    titleChunk = titleChunk.orEmpty(),
    journal = journal.orEmpty(),
    shortJournal = shortJournal.orEmpty(),
    dateOfPublication = dateOfPublication.orEmpty(),
)

/**
 * The source title is stored as titleChunk.
 */
internal fun LangGraphReferenceSource.toReference() = Reference(
    citationNumber = inlineRefNumber?.toString().orEmpty(),
    sourceDetails = sourceDetails.orEmpty(),
    sourceUrl = sourceUrl.orEmpty(),
    titleChunk = title.orEmpty(),
)

/**
 * Only the reference fields are kept. Journal, publication date and the citation's own titleChunk
 * are discarded, and title fills titleChunk.
 */
internal fun LangGraphCitationSource.toReference() = Reference(
    citationNumber = inlineRefNumber?.toString().orEmpty(),
    sourceDetails = sourceDetails.orEmpty(),
    sourceUrl = sourceUrl.orEmpty(),
    titleChunk = title.orEmpty(),
)

/**
 * One StreamCitation event is emitted per source, not per anchor, so an anchor with two sources
 * yields two events. Null citations give an empty list.
 */
internal fun LangGraphCitationsResponse.toProviderStreamEvents() = (citations ?: emptyMap()).flatMap { (anchor, citationGroup) ->
    (citationGroup.sources ?: emptyList()).map { source -> ProviderStreamEvent.StreamCitation(citation = source.toCitation(anchor)) }
}

/**
 * Any type other than "inline", including null, is treated as END_OF_ANSWER. History mapping
 * instead drops unknown types. Questions without text are skipped.
 */
internal fun LangGraphFollowUpQuestionsResponse.toProviderStreamEvent() = ProviderStreamEvent.FollowUpQuestions(
    type = if (type?.lowercase() == "inline") FollowUpQuestionType.INLINE else FollowUpQuestionType.END_OF_ANSWER,
    questions = (followUpQuestions ?: emptyList()).mapNotNull { followUp ->
        followUp.question?.let { question ->
            FollowUpQuestion(
                id = followUp.fwqId.orEmpty(),
                question = question,
            )
        }
    },
)

internal fun LangGraphSourcesResponse.toProviderStreamEvent() = ProviderStreamEvent.StreamSources(
    references = (sources ?: emptyList()).map { it.toReference() },
)

internal fun LangGraphGrayAreaModulesResponse.toProviderStreamEvent() = ProviderStreamEvent.StreamGrayAreaModules(
    modules = (grayAreaModules ?: emptyList()).map { it.toGrayAreaModule() },
)

internal fun LangGraphGrayAreaModulesResponse.GrayAreaModule.toGrayAreaModule(): GrayAreaModule {
    // One citation list per side, in the same order as the sides
    val sideCitations = (sides ?: emptyList()).map { side ->
        (side.citations ?: emptyMap()).flatMap { (anchor, citationGroup) ->
            (citationGroup.sources ?: emptyList()).map { source -> source.toCitation(anchor) }
        }
    }

    // sideCitations was built from the same sides list in the same order, so sideCitations[index]
    // belongs to this side. Position tokens are resolved only against that side's own citations. A
    // side with a blank title and a blank position joins to "" and is filtered out.
    val sideLines = (sides ?: emptyList()).mapIndexed { index, side ->
        listOfNotNull(
            side.title?.takeIf { it.isNotBlank() }?.let { "#### $it" },
            side.position?.takeIf { it.isNotBlank() }?.let { resolveCitationTokens(it, sideCitations[index]) },
        ).joinToString("\n\n")
    }.filter(String::isNotBlank)

    // Blocks are separated by blank lines. For example, topic "X", whyUnsettled "Y" and one side
    // titled "A" with position "P" give "### X\n\nY\n\n#### A\n\nP".
    val body = listOfNotNull(
        topic?.takeIf { it.isNotBlank() }?.let { "### $it" },
        whyUnsettled?.takeIf { it.isNotBlank() },
    ).plus(sideLines).joinToString("\n\n")

    // Token stripping runs after the per-side resolution, on the whole body. Citations from all
    // sides are merged in side order, including those of sides filtered out of the text.
    return GrayAreaModule(
        anchor = anchor.orEmpty(),
        label = label.orEmpty(),
        content = stripUnhandledInlineTokens(body),
        citations = sideCitations.flatten(),
    )
}
