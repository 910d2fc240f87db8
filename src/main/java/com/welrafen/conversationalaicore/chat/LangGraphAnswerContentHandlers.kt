package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.analytics.triggerAnalyticsEvent
import com.welrafen.conversationalaicore.datasource.provider.models.FollowUpQuestionType
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.utils.addComponent
import com.welrafen.conversationalaicore.utils.findComponentsBy
import com.welrafen.conversationalaicore.utils.insertComponentAfter
import com.welrafen.conversationalaicore.utils.insertComponentBefore
import com.welrafen.conversationalaicore.utils.removeComponentByType
import com.welrafen.conversationalaicore.utils.splitAiMessageAtInlineToken
import com.welrafen.conversationalaicore.utils.splitAtTrailingPartialToken
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens
import com.welrafen.conversationalaicore.utils.updateComponent
import com.welrafen.conversationalaicore.utils.updateMessageContent
import kotlin.time.Clock

// ─────────────────────────────────────────────────────────────────────────────
// ANSWER CONTENT HANDLERS
//
// Handle events that contribute to or accompany the answer text:
//   - Answer chunks, generation progress, drug monographs, quick summaries,
//     sources, citations, follow-up questions and ads metrics.
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Fires [ConversationalAIAnalyticsEvent.OnFirstTokenReceived] the first time
 * we put any text in front of the user, and stores the elapsed time on the
 * context.
 */
private suspend fun LangGraphChatScreenStateManager.triggerFirstRenderedText(
    context: LangGraphSendQueryContext,
    firstToken: String,
) {
    // Only the first call per context counts. Both answer chunks and quick summaries call this, so
    // whichever renders text first sets the timing.
    if (context.isFirstRenderedTextTracked) return
    context.isFirstRenderedTextTracked = true
    // Whole seconds. Example: sent at 1000 and now 1003 gives 3.
    context.timeTakenForFirstToken = Clock.System.now().epochSeconds - context.querySentAtTime
    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.OnFirstTokenReceived(
            component = context.userMessageComponent,
            firstToken = firstToken,
            timeTakenForFirstToken = context.timeTakenForFirstToken.toString(),
            adsMetrics = context.currentQueryAdsMetrics,
            runId = context.currentQueryId,
        )
    )
}

/**
 * Streams one [ProviderStreamEvent.AnswerChunk]: appends its content to the
 * accumulated AI [UIComponent.AiMessageComponent] so the answer renders
 * live.
 *
 * The first displayable text cancels the status cycle, removes the
 * `TypingIndicatorComponent` and adds the AI message bubble. It also emits
 * the first-token analytics event (via [triggerFirstRenderedText]).
 *
 * No-op for a null [ProviderStreamEvent.AnswerChunk.content].
 */
suspend fun LangGraphChatScreenStateManager.handleAnswerChunk(
    context: LangGraphSendQueryContext,
    chunk: ProviderStreamEvent.AnswerChunk,
) {
    val rawChunk = chunk.content ?: return

    // This receives the raw chunk, so first-token timing is recorded even when the whole chunk is
    // held back below.
    triggerFirstRenderedText(context, rawChunk)

    // An inline token might be split across a chunk boundary. Prepend the carryover tail from the
    // previous chunk, then hold back any new trailing partial token so it never renders as visible
    // text.
    val (safeForDisplay, newCarry) = splitAtTrailingPartialToken(
        context.pendingChunkTail + rawChunk
    )
    // Store the new carry even when it is empty, so a tail that completed a token in this chunk is
    // not prepended again next time. Example: a carried "[[mo" plus "dule]] text" is combined and
    // rendered together.
    context.pendingChunkTail = newCarry
    // Return before the bubble is added, so an answer made only of a held-back fragment never
    // shows an empty bubble.
    if (safeForDisplay.isEmpty()) return // entire chunk was a held-back fragment

    // First answer text: stop the status cycle, drop the typing indicator and add the AI bubble.
    if (!context.isAnswerBubbleAdded) {
        // Set before the UI changes so the status cycle and typing indicator are touched once per
        // query.
        context.isAnswerBubbleAdded = true
        cancelStatusCycle()
        removeComponentByType(UIComponent.TypingIndicatorComponent::class)
        // The copy keeps the uuid of context.aiMessageComponent, so updateMessageContent below
        // targets the added bubble.
        addComponent(context.aiMessageComponent.copy(replyToId = context.currentQueryId))
    }

    updateMessageContent(context.aiMessageComponent.uuid, safeForDisplay)
    // Split at inline tokens. After a split, the post-token content lives on a new
    // AiMessageComponent. We loop because a single chunk can carry multiple tokens; each
    // iteration re-points at the new tail until no split happens.
    var split = splitAiMessageAtInlineToken(
        context.aiMessageComponent.uuid,
        context.receivedGrayAreaModules,
        context.receivedInlineFollowUpQuestions,
    )
    // Each split moves the text after a token onto a new component. Re-pointing the context makes
    // the next chunk append to the newest tail. The loop ends once no token is left to split.
    while (split != null) {
        context.aiMessageComponent = split
        split = splitAiMessageAtInlineToken(
            context.aiMessageComponent.uuid,
            context.receivedGrayAreaModules,
            context.receivedInlineFollowUpQuestions,
        )
    }
    // Called after every displayed chunk, since more text may make an inline ad position
    // available.
    tryInsertInlineAnswerAd(context)
}

/**
 * Sets the typing-indicator step to the provider-reported
 * [ProviderStreamEvent.AnswerGenerationProgress.step]. Cancels the status
 * cycle and updates the existing [UIComponent.TypingIndicatorComponent] in
 * place rather than emitting a new one.
 *
 * A progress event with a null/blank step is a no-op.
 */
suspend fun LangGraphChatScreenStateManager.handleAnswerGenerationProgress(
    context: LangGraphSendQueryContext,
    result: ProviderStreamEvent.AnswerGenerationProgress,
) {
    // A null or blank step leaves the status cycle running.
    val step = result.step?.takeIf { it.isNotBlank() } ?: return
    cancelStatusCycle()
    updateComponent(
        context.typingIndicatorComponent.uuid,
        context.typingIndicatorComponent.copy(
            replyToId = context.currentQueryId, content = step
        )
    )
}

/**
 * Inserts a [UIComponent.DrugMonographComponent] directly after
 * the originating user message. Triggers telemetry for monograph receipt.
 */
suspend fun LangGraphChatScreenStateManager.handleStreamDrugMonograph(
    context: LangGraphSendQueryContext,
    monograph: ProviderStreamEvent.StreamDrugMonograph,
) {
    val monographComponent = UIComponent.DrugMonographComponent(
        replyToId = context.currentQueryId,
        monograph = monograph.monograph,
    )

    // Each monograph is inserted directly after the user message, so a later monograph lands above
    // an earlier one.
    insertComponentAfter(context.userMessageComponent.uuid, monographComponent)

    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.DrugMonographReceived(
            userMessageComponent = context.userMessageComponent,
            monograph = monograph.monograph,
            runId = context.currentQueryId,
            timeTakenForFirstToken = (Clock.System.now().epochSeconds - context.querySentAtTime).toString(),
        )
    )
}

/**
 * Inserts a [UIComponent.EarlySummaryComponent] adjacent to the originating query. If a
 * [UIComponent.DrugMonographComponent] for the same queryId already
 * exists in the conversation, the early-summary bubble is positioned
 * BELOW the monograph card; otherwise it lands directly below the
 * user's message. Skips empty summaries.
 */
suspend fun LangGraphChatScreenStateManager.handleQuickSummary(
    context: LangGraphSendQueryContext,
    summary: ProviderStreamEvent.QuickSummary,
) {
    // Strip any inline module/follow-up token so it doesn't render as literal text.
    val summaryText = stripUnhandledInlineTokens(summary.summary.orEmpty())
    // A summary that is empty after stripping tokens renders nothing and does not count as first
    // rendered text.
    if (summaryText.isEmpty()) return
    triggerFirstRenderedText(context, summaryText)

    // Insert after the existing monograph, or after the user message when there is none.
    val monographAnchorUuid = findComponentsBy(
        queryId = context.currentQueryId,
    )?.filterIsInstance<UIComponent.DrugMonographComponent>()?.firstOrNull()?.uuid
        ?: context.userMessageComponent.uuid

    insertComponentAfter(
        uuid = monographAnchorUuid,
        component = UIComponent.EarlySummaryComponent(
            replyToId = context.currentQueryId,
            earlySummary = summaryText,
            isClinical = false,
        )
    )
}

/**
 * Renders the closing references block under the answer.
 *
 * Inserts:
 *  1. A [UIComponent.HorizontalDividerComponent] separator.
 *  2. The [UIComponent.ReferencesComponent] listing each reference.
 *  3. A [UIComponent.ReferenceCountChipComponent] right after the user message.
 */
suspend fun LangGraphChatScreenStateManager.handleStreamSources(
    context: LangGraphSendQueryContext,
    sources: ProviderStreamEvent.StreamSources,
) {
    val references = sources.references
    // No references means no divider, no block and no count chip.
    if (references.isEmpty()) return

    val dividerComponent = UIComponent.HorizontalDividerComponent()
    val referencesComponent = UIComponent.ReferencesComponent(
        replyToId = context.currentQueryId,
        references = references,
    )

    // Insert just above the end-of-answer follow-up divider when the follow-up event
    // already landed, otherwise append.
    val pinnedUuid = context.endOfAnswerFollowUpDividerUuid
    // Both inserts go before the same anchor, so the order is divider, references, then the pinned
    // follow-up divider.
    if (pinnedUuid != null) {
        insertComponentBefore(pinnedUuid, dividerComponent)
        insertComponentBefore(pinnedUuid, referencesComponent)
    } else {
        addComponent(dividerComponent)
        addComponent(referencesComponent)
    }

    // "X references found" chip inserted right after the user message; the count
    // mirrors the size of the references list.
    insertComponentAfter(
        uuid = context.userMessageComponent.uuid,
        component = UIComponent.ReferenceCountChipComponent(
            replyToId = context.currentQueryId,
            count = references.size.toString(),
        )
    )
}

/**
 * Resolves a single [ProviderStreamEvent.StreamCitation] against every
 * [UIComponent.AiMessageComponent] and
 * [UIComponent.EarlySummaryComponent] that shares the
 * current `queryId`.
 *
 * For each component the citation is appended to its `citations` list and the
 * citation tokens in its text are resolved against the updated list.
 */
suspend fun LangGraphChatScreenStateManager.handleStreamCitation(
    context: LangGraphSendQueryContext,
    citation: ProviderStreamEvent.StreamCitation,
) {
    val newCitation = citation.citation ?: return

    // Only components present at this moment receive the citation.
    findComponentsBy(queryId = context.currentQueryId)
        ?.filterIsInstance<UIComponent.AiMessageComponent>()
        ?.forEach { component ->
            val updatedCitations = component.citations + newCitation
            // Tokens are resolved against the full updated list, so tokens referring to earlier
            // citations still resolve.
            val resolvedContent = resolveCitationTokens(
                text = component.messageContent,
                citations = updatedCitations,
            )
            updateComponent(
                component.uuid, component.copy(
                    messageContent = resolvedContent, citations = updatedCitations
                )
            )
        }

    findComponentsBy(queryId = context.currentQueryId)
        ?.filterIsInstance<UIComponent.EarlySummaryComponent>()
        ?.forEach { component ->
            val updatedCitations = component.citations + newCitation
            val resolvedSummary = resolveCitationTokens(
                text = component.earlySummary,
                citations = updatedCitations,
            )
            updateComponent(
                component.uuid, component.copy(
                    earlySummary = resolvedSummary, citations = updatedCitations
                )
            )
        }
}

/**
 * Routes
 * [ProviderStreamEvent.FollowUpQuestions.type]:
 *
 * - [FollowUpQuestionType.INLINE]: stashes {id → question} into
 *   [LangGraphSendQueryContext.receivedInlineFollowUpQuestions] and updates
 *   every existing [UIComponent.InLineFollowUpQuestionComponent] with the
 *   same `id` with the question text. No new component is emitted.
 * - [FollowUpQuestionType.END_OF_ANSWER]: emits a
 *   [UIComponent.HorizontalDividerComponent] followed by an
 *   [UIComponent.EndOfAnswerFollowUpQuestionsComponent] holding the
 *   question texts.
 *
 * Empty [ProviderStreamEvent.FollowUpQuestions.questions] is a no-op.
 */
suspend fun LangGraphChatScreenStateManager.handleFollowUpQuestions(
    context: LangGraphSendQueryContext,
    questions: ProviderStreamEvent.FollowUpQuestions,
) {
    // An empty list adds nothing, not even the END_OF_ANSWER divider.
    if (questions.questions.isEmpty()) return

    when (questions.type) {

        FollowUpQuestionType.INLINE -> {
            // Stashing the text lets placeholders created by later splits be filled in. The loop
            // below only updates placeholders that already exist.
            for (question in questions.questions) {
                // Track the inline question text so later splits at inline tokens can use it.
                context.receivedInlineFollowUpQuestions[question.id] = question.question

                // Update any existing inline placeholder with the same `id` with the question text.
                findComponentsBy(
                    queryId = context.currentQueryId,
                )?.filterIsInstance<UIComponent.InLineFollowUpQuestionComponent>()?.filter {
                    it.id == question.id
                }?.forEach { component ->
                    updateComponent(
                        component.uuid,
                        component.copy(question = question.question)
                    )
                }
            }
        }

        FollowUpQuestionType.END_OF_ANSWER -> {
            val dividerComponent = UIComponent.HorizontalDividerComponent()

            // Collapse the questions into one pill-row block.
            val questionText = questions.questions.map { it.question }
            val endOfAnswer = UIComponent.EndOfAnswerFollowUpQuestionsComponent(
                replyToId = context.currentQueryId,
                questions = questionText,
            )

            // When the references block has already landed, insert the divider and the
            // follow-up questions right under it. Otherwise append them and remember the
            // divider so references arriving later are inserted above it.
            val referencesUuid =
                findComponentsBy(queryId = context.currentQueryId)?.filterIsInstance<UIComponent.ReferencesComponent>()?.firstOrNull()?.uuid

            // References already present: the order becomes references, divider, follow-ups. The
            // pinned divider uuid is not needed in this case.
            if (referencesUuid != null) {
                insertComponentAfter(uuid = referencesUuid, component = dividerComponent)
                insertComponentAfter(
                    uuid = dividerComponent.uuid, component = endOfAnswer
                )
            } else {
                // Recorded so that references arriving later are inserted above this divider
                // rather than after the follow-ups.
                context.endOfAnswerFollowUpDividerUuid = dividerComponent.uuid
                addComponent(dividerComponent)
                addComponent(endOfAnswer)
            }
        }
    }
}

/**
 * Merges fresh ads metrics into `context.currentQueryAdsMetrics`,
 * emitting [ConversationalAIAnalyticsEvent.LeadConceptDetected] when the
 * merged set is non-empty and triggering an inline ad re-evaluation
 * (see [tryInsertInlineAnswerAd]).
 *
 * When no metrics were stored yet, emits
 * [ConversationalAIAnalyticsEvent.AdsMetricsReceived] and, for non-empty
 * metrics, inserts a before-question ad above the user message.
 */
suspend fun LangGraphChatScreenStateManager.handleAdsMetrics(
    context: LangGraphSendQueryContext,
    metrics: ProviderStreamEvent.AdsMetrics,
) {
    val incomingMetrics = metrics.metrics
    // Metrics are already stored, so this is a later payload. AdsMetricsReceived and the
    // before-question ad are emitted only on the first path below. The stored map is passed as
    // preferredMap to the merge.
    if (context.currentQueryAdsMetrics.isNotEmpty()) {
        context.currentQueryAdsMetrics = incomingMetrics.mergePreferring(
            preferred = context.currentQueryAdsMetrics,
        )
        if (context.currentQueryAdsMetrics.isNotEmpty()) {
            triggerAnalyticsEvent(
                ConversationalAIAnalyticsEvent.LeadConceptDetected(
                    userMessageComponent = context.userMessageComponent,
                    adsMetrics = context.currentQueryAdsMetrics,
                    runId = context.currentQueryId,
                )
            )
        }
        // Re-evaluate the inline answer ad with the merged metrics.
        tryInsertInlineAnswerAd(context)
        return
    }

    // An empty first payload leaves the map empty, so the next payload also takes this first-time
    // path.
    context.currentQueryAdsMetrics = incomingMetrics
    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.AdsMetricsReceived(
            userMessageComponent = context.userMessageComponent,
            adsMetrics = context.currentQueryAdsMetrics,
        )
    )
    // Empty metrics: no lead-concept event, no before-question ad and no inline ad re-evaluation.
    if (context.currentQueryAdsMetrics.isEmpty()) return

    triggerAnalyticsEvent(
        ConversationalAIAnalyticsEvent.LeadConceptDetected(
            userMessageComponent = context.userMessageComponent,
            adsMetrics = context.currentQueryAdsMetrics,
            runId = context.currentQueryId,
        )
    )

    // Emit the before-question ad above the user message.
    val leadAdsMetrics = context.currentQueryAdsMetrics
    val queryId = context.currentQueryId
    // Falls back to an empty id when the data source has none.
    val conversationId = localDataSource.conversationId ?: ""
    insertComponentBefore(
        uuid = context.userMessageComponent.uuid, component = UIComponent.AdsComponent(
            replyToId = queryId,
            frontendRunId = mFrontendRunId,
            adsMetrics = leadAdsMetrics,
            position = CoreAdsPlacement.BeforeQuestion,
            conversationId = conversationId,
        )
    )
    // Re-evaluate the inline answer ad.
    tryInsertInlineAnswerAd(context)
}
