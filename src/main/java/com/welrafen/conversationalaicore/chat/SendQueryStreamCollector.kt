/*
 * Turns each event streamed for one query into changes to the chat screen's component list, button
 * state and analytics, all made through the manager. The events share state through `Ref` holders:
 * the run id, the user message, the ads metrics, the timings and two flags. Earlier events write
 * these and later events read them, so the run id set on streaming start becomes the `replyToId`
 * of components added afterwards. Placing the ad after the references at stream end depends on
 * references and metrics having arrived first. Interrupted streams launch at most one recovery
 * history sync while both flags stay false, and other failures mark the user message as failed.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.analytics.triggerAnalyticsEvent
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.network.dto.StreamInterruptedException
import com.welrafen.conversationalaicore.datasource.provider.models.ProviderStreamEvent
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.utils.addComponent
import com.welrafen.conversationalaicore.utils.findAIMessageComponent
import com.welrafen.conversationalaicore.utils.findComponentsBy
import com.welrafen.conversationalaicore.utils.insertComponentAfter
import com.welrafen.conversationalaicore.utils.insertComponentBefore
import com.welrafen.conversationalaicore.utils.removeComponentByType
import com.welrafen.conversationalaicore.utils.setState
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens
import com.welrafen.conversationalaicore.utils.updateComponent
import com.welrafen.conversationalaicore.utils.updateMessageContent

import java.io.EOFException
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref
import kotlin.time.Clock

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Handles each [ProviderStreamEvent] of one query's stream and applies the matching UI,
 * state and analytics updates.
 *
 * The `Ref.*` wrappers are shared with the code that sends the query, so changes made here
 * are visible there and vice versa.
 */
internal class SendQueryStreamCollector(
    private val isAnswerBubbleAdded: Ref.BooleanRef,
    private val timeTakenForFirstToken: Ref.LongRef,
    private val querySentAtTime: Long,
    private val manager: DifyChatScreenStateManager,
    private val aiMessageComponent: UIComponent.AiMessageComponent,
    private val currentQueryId: Ref.ObjectRef<String>,
    private val userMessageComponent: Ref.ObjectRef<UIComponent.UserMessageComponent>,
    private val currentQueryAdsMetrics: Ref.ObjectRef<CoreAdsMetrics>,
    private val timeTakenForFullResponse: Ref.LongRef,
    private val typingIndicatorComponent: UIComponent.TypingIndicatorComponent,
    private val hasStreamingEnded: Ref.BooleanRef,
    private val hasRecoveryHistorySyncTriggered: Ref.BooleanRef,
    private val thisQueryGeneration: Int,
) : FlowCollector<ProviderStreamEvent> {
    /**
     * Each event is handled in place, and its effects depend on what earlier events left in the
     * shared refs. Two cases return early from the whole call: a chunk with no content, and a
     * citation with no payload or no matching AI message.
     */
    override suspend fun emit(event: ProviderStreamEvent) {
        // Event types with empty branches are accepted and ignored. `Undefined` is only logged.
        when (event) {
            is ProviderStreamEvent.AnswerChunk -> {
                // A chunk without content is dropped before anything else runs, so it neither
                // creates the answer bubble nor counts as the first token.
                val content = event.content ?: return
                // The shared flag makes this block run once per query. The flag is shared with the
                // sending code, which can read it or reset it.
                if (!isAnswerBubbleAdded.element) {
                    // Elapsed time in whole seconds, assuming `querySentAtTime` is also epoch
                    // seconds. For example, a query sent at 1000 with its first chunk at 1003
                    // gives 3.
                    timeTakenForFirstToken.element = Clock.System.now().epochSeconds - querySentAtTime
                    // Set before the UI changes, so a chunk that arrives during this call cannot
                    // add a second bubble.
                    isAnswerBubbleAdded.element = true
                    // The typing indicator and the stop-generating component are removed once real
                    // answer text exists to replace them.
                    this@SendQueryStreamCollector.manager.removeComponentByType(
                        UIComponent.StopGeneratingComponent::class,
                        UIComponent.TypingIndicatorComponent::class,
                    )
                    // The AI bubble is added only now, with the run id current at this moment.
                    // Later updates find it by the `uuid` of the `aiMessageComponent` template.
                    this@SendQueryStreamCollector.manager.addComponent(
                        this@SendQueryStreamCollector.aiMessageComponent.copy(replyToId = this@SendQueryStreamCollector.currentQueryId.element),
                    )
                    // The first token's text and the latency measured just above go into the
                    // analytics event.
                    this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                        ConversationalAIAnalyticsEvent.OnFirstTokenReceived(
                            component = this@SendQueryStreamCollector.userMessageComponent.element,
                            firstToken = content,
                            timeTakenForFirstToken = this@SendQueryStreamCollector.timeTakenForFirstToken.element.toString(),
                            adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                            runId = this@SendQueryStreamCollector.currentQueryId.element,
                        ),
                    )
                }
                // Runs for every non-null chunk, the first one included, so the first chunk's text
                // also reaches the bubble right after the bubble is created.
                this@SendQueryStreamCollector.manager.updateMessageContent(
                    this@SendQueryStreamCollector.aiMessageComponent.uuid,
                    content,
                )
            }

            is ProviderStreamEvent.AdsMetrics -> {
                // Ads metrics can arrive more than once per query.
                val incomingMetrics = event.metrics
                // A later batch is combined with the stored one through `mergePreferring`, called
                // on the incoming metrics. That branch fires no analytics event and adds no ad
                // component.
                if (this@SendQueryStreamCollector.currentQueryAdsMetrics.element.isNotEmpty()) {
                    // Merge with the metrics already received for this query.
                    this@SendQueryStreamCollector.currentQueryAdsMetrics.element =
                        incomingMetrics.mergePreferring(this@SendQueryStreamCollector.currentQueryAdsMetrics.element)
                } else {
                    // First batch for this query. It is stored and reported, and may produce the
                    // ad placed above the question.
                    this@SendQueryStreamCollector.currentQueryAdsMetrics.element = incomingMetrics
                    // This analytics event fires even when the first batch is empty.
                    this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                        ConversationalAIAnalyticsEvent.AdsMetricsReceived(
                            userMessageComponent = this@SendQueryStreamCollector.userMessageComponent.element,
                            adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                        ),
                    )
                    // Tests the metrics just stored. An empty first batch adds no ad here, and a
                    // later non-empty batch takes the merge branch, so it adds none either.
                    if (!this@SendQueryStreamCollector.currentQueryAdsMetrics.element.isEmpty()) {
                        // Inserted before the user's message, matching
                        // `CoreAdsPlacement.BeforeQuestion`. If no thread id is known yet, an
                        // empty conversation id is used.
                        this@SendQueryStreamCollector.manager.insertComponentBefore(
                            this@SendQueryStreamCollector.userMessageComponent.element.uuid,
                            UIComponent.AdsComponent(
                                replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                                frontendRunId = this@SendQueryStreamCollector.manager.mFrontendRunId,
                                adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                                position = CoreAdsPlacement.BeforeQuestion,
                                conversationId = this@SendQueryStreamCollector.manager.localDataSource.conversationId ?: "",
                            ),
                        )
                    }
                }
            }

            is ProviderStreamEvent.AnswerGenerationProgress -> {
                // A non-null step text replaces the typing indicator's content, so the indicator
                // shows the current generation step. The indicator is matched by its `uuid`.
                event.step?.let { step ->
                    this@SendQueryStreamCollector.manager.updateComponent(
                        this@SendQueryStreamCollector.typingIndicatorComponent.uuid,
                        this@SendQueryStreamCollector.typingIndicatorComponent.copy(
                            content = step,
                            replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                        ),
                    )
                }
                // Name and status are compared ignoring case, so "generation" and "SUCCEEDED" also
                // match.
                val isGenerationStep = event.name.equals("Generation", ignoreCase = true)
                // A status equal to "succeeded" in any case counts as completed.
                val isCompleted = event.status.equals("succeeded", ignoreCase = true)

                // use this for analysis
                if (isGenerationStep && isCompleted) {
                    // Measured like the first-token time, in whole seconds since the query was
                    // sent. It is later reported in `MessageReceived`, and it stays at its prior
                    // value if no matching progress event arrives.
                    this@SendQueryStreamCollector.timeTakenForFullResponse.element =
                        Clock.System.now().epochSeconds - this@SendQueryStreamCollector.querySentAtTime
                }
            }

            is ProviderStreamEvent.QuickSummary -> {
                // A null summary becomes empty, and inline tokens the UI does not handle are
                // stripped before the length check.
                val summaryText = stripUnhandledInlineTokens(event.summary.orEmpty())
                // A summary that is empty after stripping adds no key-points component.
                if (summaryText.isNotEmpty()) {
                    // The key points are added with the run id current at this moment.
                    this@SendQueryStreamCollector.manager.addComponent(
                        UIComponent.KeyPointsComponent(
                            replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                            keyPoints = summaryText,
                        ),
                    )
                }
            }

            is ProviderStreamEvent.StreamCitation -> {
                // Without a citation payload, the whole `emit` call returns.
                val citation = (event as ProviderStreamEvent.StreamCitation).citation ?: return
                // The AI bubble is looked up in the manager's current list rather than read from
                // the template, so the citations and text already there are kept.
                val targetComponent = this@SendQueryStreamCollector.manager.findAIMessageComponent(
                    this@SendQueryStreamCollector.aiMessageComponent.uuid,
                ) ?: return
                // The new citation is appended to the current list. For example, two stored
                // citations plus this one give three.
                val updatedCitations = targetComponent.citations + citation
                // The text and the citations are replaced together, so citation tokens in the text
                // resolve against the same list that is stored.
                this@SendQueryStreamCollector.manager.updateComponent(
                    targetComponent.uuid,
                    targetComponent.copy(
                        // Re-resolve the citation tokens with the updated citation list.
                        messageContent = resolveCitationTokens(targetComponent.messageContent, updatedCitations),
                        citations = updatedCitations,
                    ),
                )
            }

            is ProviderStreamEvent.StreamingStarted -> {
                // set threadId
                this@SendQueryStreamCollector.manager.localDataSource.conversationId = event.threadId
                // set taskId
                event.taskId?.let { this@SendQueryStreamCollector.manager.currentTaskId = it }
                // set runId
                event.runId?.let { this@SendQueryStreamCollector.currentQueryId.element = it }

                // The indicator now points at the run id that may have just arrived.
                this@SendQueryStreamCollector.manager.updateComponent(
                    this@SendQueryStreamCollector.typingIndicatorComponent.uuid,
                    this@SendQueryStreamCollector.typingIndicatorComponent.copy(replyToId = this@SendQueryStreamCollector.currentQueryId.element),
                )

                // Update user message: bind queryId and mark it as sent.
                this@SendQueryStreamCollector.userMessageComponent.element = this@SendQueryStreamCollector.manager.updateComponent(
                    this@SendQueryStreamCollector.userMessageComponent.element.uuid,
                    this@SendQueryStreamCollector.userMessageComponent.element.copy(
                        queryId = this@SendQueryStreamCollector.currentQueryId.element,
                        bubbleType = BubbleType.Sent,
                    ),
                ) as? UIComponent.UserMessageComponent ?: this@SendQueryStreamCollector.userMessageComponent.element
                // Sent after the user message is updated, so the event carries the sent bubble and
                // the run id.
                this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                    ConversationalAIAnalyticsEvent.MessageSent(
                        component = this@SendQueryStreamCollector.userMessageComponent.element,
                        adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                        runId = this@SendQueryStreamCollector.currentQueryId.element,
                    ),
                )
                // Start the idle countdown.
                this@SendQueryStreamCollector.manager.startCountdown(this@SendQueryStreamCollector.userMessageComponent.element)

                // Add typing indicator and show the stop button.
                this@SendQueryStreamCollector.manager.removeComponentByType(
                    UIComponent.TypingIndicatorComponent::class,
                )
                // Any typing indicator is removed first and one is added again with the new run
                // id, so only one indicator is left after this call.
                this@SendQueryStreamCollector.manager.addComponent(
                    this@SendQueryStreamCollector.typingIndicatorComponent.copy(replyToId = this@SendQueryStreamCollector.currentQueryId.element),
                )
                // The stop button is shown. `ButtonState.SendButton` replaces it again on failure
                // or client close.
                this@SendQueryStreamCollector.manager.setState { copy(buttonState = ButtonState.StopStreaming(true)) }
            }

            is ProviderStreamEvent.StreamError -> {
            }

            is ProviderStreamEvent.StreamGrayAreaModules -> {
            }

            is ProviderStreamEvent.StreamingEnded -> {
                // Set first, so a later interruption error sees the stream as finished and skips
                // the recovery sync.
                this@SendQueryStreamCollector.hasStreamingEnded.element = true
                // Set AI message component feedback
                this@SendQueryStreamCollector.manager.findAIMessageComponent(
                    this@SendQueryStreamCollector.aiMessageComponent.uuid,
                )
                    ?.let { targetComponent ->
                        (
                            this@SendQueryStreamCollector.manager.updateComponent(
                                targetComponent.uuid,
                                targetComponent.copy(feedbackType = FeedbackType.Na),
                            ) as? UIComponent.AiMessageComponent
                            )
                            ?.let { updatedTarget ->
                                this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                                    ConversationalAIAnalyticsEvent.MessageReceived(
                                        aiMessageComponent = updatedTarget,
                                        timeTakenForFirstToken = this@SendQueryStreamCollector.timeTakenForFirstToken.element.toString(),
                                        timeTakenForFullResponse = this@SendQueryStreamCollector.timeTakenForFullResponse.element.toString(),
                                        adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                                        runId = this@SendQueryStreamCollector.currentQueryId.element,
                                    ),
                                )
                            }
                    }
                // The after-references ad needs a thread id for its `conversationId`. Without one,
                // the method returns after the feedback update.
                val threadId = this@SendQueryStreamCollector.manager.localDataSource.conversationId ?: return
                // No ads for this query
                if (this@SendQueryStreamCollector.currentQueryAdsMetrics.element.isEmpty()) return
                // Finds the components tied to the current run id. If nothing is found, no ad is
                // placed.
                val aiComponents = this@SendQueryStreamCollector.manager.findComponentsBy(
                    queryId = this@SendQueryStreamCollector.currentQueryId.element,
                ) ?: return
                // Only the first `ReferencesComponent` anchors the ad. If no `StreamSources` event
                // with references came before this point, no ad is placed.
                val referencesComponent = aiComponents
                    .filterIsInstance<UIComponent.ReferencesComponent>()
                    .firstOrNull() ?: return

                // The divider is created before insertion so its `uuid` can anchor the ad.
                val horizontalDivider = UIComponent.HorizontalDividerComponent()
                // Built from the stored or merged metrics, and placed after the references.
                val adsComponent = UIComponent.AdsComponent(
                    replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                    frontendRunId = this@SendQueryStreamCollector.manager.mFrontendRunId,
                    adsMetrics = this@SendQueryStreamCollector.currentQueryAdsMetrics.element,
                    position = CoreAdsPlacement.AfterReferences,
                    conversationId = threadId,
                )
                // The divider goes directly after the references, and then the ad goes after the
                // divider. This gives references, divider, ad. Reversing the two calls would place
                // the ad before the divider.
                this@SendQueryStreamCollector.manager.insertComponentAfter(referencesComponent.uuid, horizontalDivider)
                // The ad is inserted after the divider added on the line above.
                this@SendQueryStreamCollector.manager.insertComponentAfter(horizontalDivider.uuid, adsComponent)
            }

            is ProviderStreamEvent.CatchException -> {
                // Update UI
                this@SendQueryStreamCollector.manager.setState { copy(buttonState = ButtonState.SendButton) }
                // Remove Stop Generating Response Component and TypingIndicatorComponent
                this@SendQueryStreamCollector.manager.removeComponentByType(
                    UIComponent.TypingIndicatorComponent::class,
                    UIComponent.StopGeneratingComponent::class,
                )

                // The button and indicators have already been reset above. What follows depends
                // only on the error type.
                when (val error = event.error) {
                    is CancellationException -> {
                        // Cancelled: nothing more to do.
                    }

                    is StreamInterruptedException, is EOFException -> {
                        // Interrupted streams trigger a history sync to recover the answer.
                        val errorTag = error.message.toString()
                        // --- Analytics Event ---
                        this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                            ConversationalAIAnalyticsEvent.TrackApiError(
                                userMessageComponent = this@SendQueryStreamCollector.userMessageComponent.element,
                                aiMessageComponent = this@SendQueryStreamCollector.manager.findAIMessageComponent(
                                    this@SendQueryStreamCollector.aiMessageComponent.uuid,
                                ),
                                errorMessage = errorTag,
                            ),
                        )
                        // Called after the analytics event. The function does nothing if the
                        // stream already ended, a sync already ran, or the user asked to stop.
                        triggerRecoveryHistorySync(
                            hasStreamingEnded = this@SendQueryStreamCollector.hasStreamingEnded,
                            hasRecoveryHistorySyncTriggered = this@SendQueryStreamCollector.hasRecoveryHistorySyncTriggered,
                            manager = this@SendQueryStreamCollector.manager,
                            currentQueryId = this@SendQueryStreamCollector.currentQueryId,
                            userMessageComponent = this@SendQueryStreamCollector.userMessageComponent,
                            thisQueryGeneration = this@SendQueryStreamCollector.thisQueryGeneration,
                        )
                        // Logged whether or not a sync was started.
                        CoreLogger.log("sendResult onFailure: $error", this@SendQueryStreamCollector.manager.logClassName)
                    }

                    else -> {
                        // All other errors: mark the user message as failed, without a recovery sync.
                        if (error is ResourceNotFoundException) {
                            // A missing-resource error clears the stored conversation id.
                            // `StreamingStarted` sets a new one, and the after-references ad is
                            // skipped while no id is set.
                            this@SendQueryStreamCollector.manager.localDataSource.resetConversationId()
                        }

                        // Update user message component with streaming failed state
                        (
                            this@SendQueryStreamCollector.manager.updateComponent(
                                this@SendQueryStreamCollector.userMessageComponent.element.uuid,
                                this@SendQueryStreamCollector.userMessageComponent.element.copy(
                                    bubbleType = BubbleType.SendingFailed,
                                ),
                            ) as? UIComponent.UserMessageComponent
                            )
                            ?.let { userComponent ->
                                // --- Analytics Event ---
                                this@SendQueryStreamCollector.manager.triggerAnalyticsEvent(
                                    ConversationalAIAnalyticsEvent.MessageNotDelivered(
                                        component = userComponent,
                                    ),
                                )
                            }
                        // The failure is logged even if the update did not return a user message.
                        // In that case no `MessageNotDelivered` event is sent.
                        CoreLogger.log("sendResult onFailure: $error", this@SendQueryStreamCollector.manager.logClassName)
                    }
                }
            }

            is ProviderStreamEvent.ClientClosed -> {
                // Update UI
                this@SendQueryStreamCollector.manager.setState { copy(buttonState = ButtonState.SendButton) }
                // Remove TypingIndicatorComponent & Stop Generating Response Component
                this@SendQueryStreamCollector.manager.removeComponentByType(
                    UIComponent.TypingIndicatorComponent::class,
                    UIComponent.StopGeneratingComponent::class,
                )
            }

            is ProviderStreamEvent.FollowUpQuestions -> {
                // Only each item's question text is kept.
                val questions = event.questions.map { it.question }
                // An empty list adds nothing, not even the divider.
                if (questions.isNotEmpty()) {
                    // The divider is added first, so it sits above the questions.
                    this@SendQueryStreamCollector.manager.addComponent(UIComponent.HorizontalDividerComponent())
                    // The questions are tagged with the run id current at this moment.
                    this@SendQueryStreamCollector.manager.addComponent(
                        UIComponent.FollowUpQuestionsComponent(
                            replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                            questions = questions,
                        ),
                    )
                }
            }

            is ProviderStreamEvent.StreamDrugMonograph ->
                Unit
            is ProviderStreamEvent.StreamSources -> {
                // An empty reference list adds nothing. The ad at stream end then finds no anchor.
                if (event.references.isNotEmpty()) {
                    // Divider first, then the references below it.
                    this@SendQueryStreamCollector.manager.addComponent(UIComponent.HorizontalDividerComponent())
                    // This component is the one `StreamingEnded` later finds by run id to place
                    // the ad after it.
                    this@SendQueryStreamCollector.manager.addComponent(
                        UIComponent.ReferencesComponent(
                            replyToId = this@SendQueryStreamCollector.currentQueryId.element,
                            references = event.references,
                        ),
                    )
                }
            }

            is ProviderStreamEvent.Undefined -> {
                // The whole event is written into the log line.
                CoreLogger.log(
                    "🚫 ProviderStreamEvent is not handled -> $event",
                    this@SendQueryStreamCollector.manager.logClassName,
                )
            }
        }
    }

    /**
     * The shared state is passed in explicitly rather than read from the fields. It launches at
     * most one recovery job per query while the shared flag stays set.
     */
    private fun triggerRecoveryHistorySync(
        hasStreamingEnded: Ref.BooleanRef,
        hasRecoveryHistorySyncTriggered: Ref.BooleanRef,
        manager: DifyChatScreenStateManager,
        currentQueryId: Ref.ObjectRef<String>,
        userMessageComponent: Ref.ObjectRef<UIComponent.UserMessageComponent>,
        thisQueryGeneration: Int,
    ) {
        // Skip recovery if streaming ended, a sync was already triggered,
        // or the user stopped the stream.
        if (!hasStreamingEnded.element && !hasRecoveryHistorySyncTriggered.element && !manager.userRequestedStreamStop) {
            // Without a thread id, nothing happens and the flag stays false, so a later error can
            // still try.
            manager.localDataSource.conversationId?.let { threadId ->
                hasRecoveryHistorySyncTriggered.element = true
                // A blank run id is passed on as null.
                val taskId = currentQueryId.element.takeUnless { it.isBlank() }
                // The question text is captured before the coroutine starts, so later changes to
                // the shared ref do not affect this sync.
                val messageContent = userMessageComponent.element.messageContent

                // Cancel any previous recovery job before starting a new one
                manager.recoveryJob?.cancel(CancellationException("Superseded by new recovery"))
                // Launched in the manager's `viewModelScope` and stored in `recoveryJob`, so a
                // later recovery can cancel it first.
                manager.recoveryJob = manager.viewModelScope.launch {
                    // The generation number captured for this query is passed along with the
                    // thread id, run id and question text.
                    syncRecoveryHistory(
                        manager = manager,
                        thisQueryGeneration = thisQueryGeneration,
                        threadId = threadId,
                        taskId = taskId,
                        messageContent = messageContent,
                    )
                }
            }
        }
    }
}
