/*
 * Turns chat UI events into provider calls and into changes to one `MutableStateFlow` of
 * `ChatScreenState` that the UI observes. `sendQuery` runs the main path: it adds the user bubble,
 * the ads label and any ads to the state, switches the button to stop, then collects the
 * provider's response flow into `sendQueryCollector` through a per-query
 * `LangGraphSendQueryContext`. The stop, history, feedback, ads and new-conversation handlers each
 * launch their own coroutine in `viewModelScope`. They share `mFrontendRunId`, `currentTaskId`,
 * `isUserInitiatedStop` and the one-shot `pendingPdqAdsMetrics`. `buildHistoryAnswerComponents`
 * splits a stored answer at inline tokens into text, follow-up and gray-area components.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.ConversationalAIEvent.FetchHistory
import com.welrafen.conversationalaicore.ConversationalAIEvent.ResendQuery
import com.welrafen.conversationalaicore.ConversationalAIEvent.StartNewConversation
import com.welrafen.conversationalaicore.ConversationalAIEvent.StopGenerating
import com.welrafen.conversationalaicore.ConversationalAIEvent.StopStreaming
import com.welrafen.conversationalaicore.ConversationalAIEvent.SubmitFeedback
import com.welrafen.conversationalaicore.ConversationalAIEvent.SubmitFollowUpQuestion
import com.welrafen.conversationalaicore.ConversationalAIEvent.SubmitQuery
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.analytics.triggerAnalyticsEvent
import com.welrafen.conversationalaicore.datasource.ChatScreenStateManager
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.error.ConversationalAIApiErrorListener
import com.welrafen.conversationalaicore.listener.ConversationalAICoreEventListener
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.CoreAdsMetrics
import com.welrafen.conversationalaicore.models.CoreAdsPlacement
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.PdqAdsMetrics
import com.welrafen.conversationalaicore.models.UIComponent
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.addComponent
import com.welrafen.conversationalaicore.utils.buildCopyContent
import com.welrafen.conversationalaicore.utils.findAIMessageComponent
import com.welrafen.conversationalaicore.utils.findComponentById
import com.welrafen.conversationalaicore.utils.findComponentIndexById
import com.welrafen.conversationalaicore.utils.findComponentsBy
import com.welrafen.conversationalaicore.utils.findUserMessageComponent
import com.welrafen.conversationalaicore.utils.insertComponentBefore
import com.welrafen.conversationalaicore.utils.removeAllUIComponents
import com.welrafen.conversationalaicore.utils.removeComponent
import com.welrafen.conversationalaicore.utils.removeComponentByType
import com.welrafen.conversationalaicore.utils.removeFailedComponents
import com.welrafen.conversationalaicore.utils.setState
import com.welrafen.conversationalaicore.utils.updateComponent

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import com.welrafen.conversationalaicore.models.Citation
import com.welrafen.conversationalaicore.models.resolveCitationTokens
import com.welrafen.conversationalaicore.models.FollowUpQuestion
import com.welrafen.conversationalaicore.models.GrayAreaModule
import com.welrafen.conversationalaicore.utils.stripUnhandledInlineTokens
import com.welrafen.conversationalaicore.utils.inlineSplitTokenRegex

/**
 * A state manager that bridges [AiProviderContract] to the UI.
 *
 * It holds the UI state and launches coroutines to fetch AI responses from the provider.
 */
@OptIn(ExperimentalTime::class)
class LangGraphChatScreenStateManager(
    internal val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
    internal val statusCycleIntervalSeconds: Double = 3.0,
) : ChatScreenStateManager {

    /**
     * Listeners are nullable; where this class calls them it uses safe calls, so a null listener
     * means that callback is skipped.
     */
    override var conversationalAIAnalyticsEventListener: ConversationalAIAnalyticsEventListener? = null
    override var conversationalAIApiErrorListener: ConversationalAIApiErrorListener? = null
    override var conversationalAICoreEventListener: ConversationalAICoreEventListener? = null

    /**
     * Passed as the tag to `CoreLogger`, as in the blocked follow-up log in
     * `submitFollowUpQuestion`.
     */
    internal val logClassName = this::class.simpleName

    /**
     * Job of the status-cycle coroutine; both stop handlers call `cancelStatusCycle` before they
     * do anything else.
     */
    internal var statusCycleJob: Job? = null
    private var sendQueryJob: Job? = null
    /**
     * Set by `onStartNewConversationInitiated` and read-and-cleared at the start of the next
     * `sendQuery`, so the metrics apply to exactly one query.
     */
    private var pendingPdqAdsMetrics: PdqAdsMetrics? = null

    /**
     * Regenerated on every `sendQuery`. It serves as the request `qid`, the user bubble's
     * `frontendRunId` and the ads component's `replyToId`, which ties all three to one query.
     */
    internal var mFrontendRunId: String = generateUniqueId()
    /**
     * One shared instance; `sendQuery` prepends it only when no `AdsLabel` is already in the list,
     * so it appears once at the top.
     */
    internal val adsLabelComponent = UIComponent.AdsLabel(label = "AI responses are not influenced by ads")

    override val mutableUiState = MutableStateFlow(ChatScreenState.initialState)

    /**
     * Cleared at the start of each query coroutine so a stop cannot target the previous query's
     * task.
     */
    internal var currentTaskId: String? = null
    /**
     * False while a query runs and true once the user stops it, so later code can tell a user stop
     * apart from other endings.
     */
    internal var isUserInitiatedStop = false

    /**
     * If the stored provider name differs from the active provider's qualifier, storage is wiped
     * and the new name saved, so a conversation from another provider is never resumed.
     */
    init {
        // Clear stored conversation data when the AI provider has changed.
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName = ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    override fun sendQuery(event: SubmitQuery) {
        mFrontendRunId = generateUniqueId()
        isUserInitiatedStop = false
        // Taking the metrics and nulling the field before launching means a second quick query
        // cannot reuse them.
        val pdqAdsMetrics = pendingPdqAdsMetrics
        pendingPdqAdsMetrics = null
        sendQueryJob = null

        val currentJob = viewModelScope.launch {
            currentTaskId = null
            // Failed leftovers from earlier attempts are removed before the new bubble is added.
            removeFailedComponents()

            if (!mutableUiState.value.chatComponents.any { it is UIComponent.AdsLabel }) {
                setState { currentState ->
                    currentState.copy(chatComponents = listOf(adsLabelComponent) + currentState.chatComponents)
                }
            }
            val userMessageComponent = UIComponent.UserMessageComponent(
                messageContent = event.query,
                bubbleType = BubbleType.Sending,
                frontendRunId = mFrontendRunId
            )
            addComponent(userMessageComponent)

            // Starts empty, with no `replyToId` and hidden feedback; it travels in the query
            // context so the collector can fill it as the response streams in.
            val aiMessageComponent = UIComponent.AiMessageComponent(
                replyToId = "",
                messageContent = "",
                feedbackType = FeedbackType.Hidden
            )
            // Falls back to an empty `replyToId` when the user bubble has no `queryId`.
            val typingIndicatorComponent =
                UIComponent.TypingIndicatorComponent(replyToId = userMessageComponent.queryId ?: "")

            val conversationId = localDataSource.conversationId

            // `threadId` comes from stored data and may be null.
            val sendQueryRequest = SendQueryRequest(
                threadId = conversationId,
                query = event.query,
                promptId = event.promptId,
                queryContext = event.queryContext,
                qid = mFrontendRunId,
            )

            // Without pending metrics, an empty `CoreAdsMetrics` is sent, so the event is always
            // raised.
            triggerAnalyticsEvent(
                ConversationalAIAnalyticsEvent.MessageSubmitted(
                    component = userMessageComponent,
                    adsMetrics = pdqAdsMetrics?.toCoreAdsMetrics() ?: CoreAdsMetrics()
                )
            )

            // The button becomes a stop control for the whole time the response is being
            // collected.
            setState { currentState ->
                currentState.copy(buttonState = ButtonState.StopStreaming(false))
            }

            // Whole epoch seconds, so any durations derived from it are measured in seconds.
            val sendQueryStartTimeSeconds = Clock.System.now().epochSeconds
            val sendQueryContext = LangGraphSendQueryContext(
                userMessageComponent = userMessageComponent,
                aiMessageComponent = aiMessageComponent,
                typingIndicatorComponent = typingIndicatorComponent,
                querySentAtTime = sendQueryStartTimeSeconds,
            )

            sendQueryContext.currentQueryAdsMetrics = pdqAdsMetrics?.toCoreAdsMetrics() ?: CoreAdsMetrics()
            // Ads are shown only when the metrics carry data. The component is inserted before the
            // user bubble to match its `BeforeQuestion` placement, and it shares the query's run
            // id.
            if (sendQueryContext.currentQueryAdsMetrics.isNotEmpty()) {
                triggerAnalyticsEvent(
                    ConversationalAIAnalyticsEvent.AdsMetricsReceived(
                        sendQueryContext.userMessageComponent,
                        sendQueryContext.currentQueryAdsMetrics
                    )
                )
                val adsComponent = UIComponent.AdsComponent(
                    frontendRunId = mFrontendRunId,
                    replyToId = mFrontendRunId,
                    adsMetrics = sendQueryContext.currentQueryAdsMetrics,
                    position = CoreAdsPlacement.BeforeQuestion,
                    conversationId = localDataSource.conversationId
                        ?: "" // TODO: check if it's ok to pass empty string here
                )

                insertComponentBefore(
                    uuid = sendQueryContext.userMessageComponent.uuid,
                    component = adsComponent
                )
            }

            // `cancellable` lets cancelling the coroutine stop collection between emissions.
            // `catch` sends upstream errors to `sendQueryErrorHandler` but not errors thrown in
            // the collector. `flowOn(Dispatchers.IO)` moves only the upstream provider work to IO;
            // `collect` stays on the scope's dispatcher.
            provider.sendQuery(request = sendQueryRequest)
                .cancellable()
                .catch { sendQueryErrorHandler(throwable = it) }
                .flowOn(Dispatchers.IO)
                .collect { sendQueryCollector(eventPointer = it, context = sendQueryContext) }

        }
        sendQueryJob = currentJob
    }

    /**
     * The old bubble is removed and the text is sent as a fresh query with a new run id; only the
     * message text is passed, not a prompt id or query context. An unknown uuid does nothing.
     */
    override fun resendQuery(event: ResendQuery) {
        viewModelScope.launch {
            val userMessageComponent = findUserMessageComponent(event.uuid) ?: return@launch

            removeComponent(userMessageComponent.uuid)
            sendQuery(SubmitQuery(query = userMessageComponent.messageContent))
        }
    }

    /**
     * The flag and status-cycle cancellation happen synchronously, before the launched coroutine
     * runs.
     */
    override fun stopGenerating(event: StopGenerating) {
        isUserInitiatedStop = true
        cancelStatusCycle()
        viewModelScope.launch {
            setState { currentState ->
                currentState.copy(buttonState = ButtonState.SendButton)
            }

            // Removes both the typing indicator and the stop-generating control, unlike
            // `stopStreaming`, which removes only the indicator.
            removeComponentByType(UIComponent.TypingIndicatorComponent::class, UIComponent.StopGeneratingComponent::class)
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StopGeneratingClicked(sentMessageBubbleComponentId = event.sentMessageBubbleComponentId))

            // If the bubble is not found, the state reset and analytics above still apply, but no
            // ads are removed and no task is stopped.
            val userMessageComponent =
                findUserMessageComponent(event.sentMessageBubbleComponentId) ?: return@launch

            // Remove AdsComponents associated with the message being stopped
            // TODO: in case we ever support multiple sponsored messages per queryId we should make it so that this is restricted only to ads placed after the question
            findComponentsBy(queryId = userMessageComponent.queryId)
                ?.filterIsInstance<UIComponent.AdsComponent>()?.forEach { adsComponent ->
                    removeComponent(adsComponent.uuid)
                }

            /* Adding queryId of stopped messages to local data source instance */
            localDataSource.ignoreChatActivity(activityId = userMessageComponent.queryId ?: "")

            // The stopped question is shown as failed rather than removed.
            updateComponent(
                uuid = userMessageComponent.uuid,
                component = userMessageComponent.copy(bubbleType = BubbleType.SendingFailed)
            )

            /* triggers stop streaming for the current task */
            triggerStopStreamingForCurrentTask()
        }
    }

    /**
     * Unlike `stopGenerating`, it leaves the user bubble and any ads as they are and only resets
     * the button and the typing indicator.
     */
    override fun stopStreaming(event: StopStreaming) {
        isUserInitiatedStop = true
        cancelStatusCycle()
        viewModelScope.launch {
            setState { currentState ->
                currentState.copy(buttonState = ButtonState.SendButton)
            }

            removeComponentByType(UIComponent.TypingIndicatorComponent::class)

            /* triggers stop streaming for the current task */
            triggerStopStreamingForCurrentTask()

            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StopStreamingClicked)
        }
    }

    override fun fetchConversationHistory(event: FetchHistory) {
        viewModelScope.launch {
            fetchConversationHistoryCoroutine(event)
        }
    }

    /**
     * The analytics event uses the component `updateComponent` returns, and it fires only if that
     * result is still an AI message.
     */
    override fun submitFeedback(event: SubmitFeedback) {
        viewModelScope.launch {
            val aiMessageComponent = findAIMessageComponent(event.uuid) ?: return@launch
            val updatedComponent = updateComponent(
                uuid = aiMessageComponent.uuid,
                component = aiMessageComponent.copy(feedbackType = event.feedbackType)
            )
            if (updatedComponent is UIComponent.AiMessageComponent) {
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.FeedbackClicked(aiMessageComponent = updatedComponent))
            }
        }
    }

    /**
     * The metrics are stored before launching so the `sendQuery` started below consumes them. With
     * no query, they wait for the user's next query.
     */
    override fun onStartNewConversationInitiated(event: StartNewConversation) {
        pendingPdqAdsMetrics = event.pdqAdsMetrics
        viewModelScope.launch {
            localDataSource.resetConversationId()
            // Starting new conversation should clear ignored chatActivityIds
            localDataSource.clearIgnoredChatActivities()
            removeAllUIComponents()

            // Only these four fields are reset to their initial values; the rest of the state is
            // kept.
            setState { currentState ->
                currentState.copy(
                    chatComponents = ChatScreenState.initialState.chatComponents,
                    followUpQuestions = ChatScreenState.initialState.followUpQuestions,
                    isHistoryFetched = ChatScreenState.initialState.isHistoryFetched,
                    buttonState = ChatScreenState.initialState.buttonState
                )
            }
            // A starting query sends its own `MessageSubmitted` event through `sendQuery`; the
            // click event is raised only when there is no query.
            if (!event.query.isNullOrEmpty()) {
                sendQuery(SubmitQuery(event.query, event.promptId, event.queryContext))
            } else {
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StartNewConversationClicked)
            }
        }
    }

    override fun onAdsLoaded(event: ConversationalAIEvent.AdsLoaded) {
        // No-op
    }

    override fun onAdsRequested(event: ConversationalAIEvent.AdsRequested) {
        // No-op
    }

    /**
     * Removes the failed ad and, if the component directly above it is a divider, that divider
     * too. The `componentIndex > 0` check keeps the first item from looking up index -1.
     */
    override fun onAdsFailedToLoad(event: ConversationalAIEvent.AdsFailedToLoad) {
        viewModelScope.launch {
            val componentIndex = findComponentIndexById(event.uuid) ?: return@launch
            if (componentIndex > 0) {
                val previousComponent = findComponentById(mutableUiState.value.chatComponents[componentIndex - 1].uuid)
                if (previousComponent is UIComponent.HorizontalDividerComponent) {
                    removeComponent(previousComponent.uuid)
                }
            }
            removeComponent(event.uuid)
        }
    }

    /**
     * Launched without tracking the job and without handling the result.
     */
    override fun submitLogEvent(eventLogRequest: EventLogRequest) {
        viewModelScope.launch {
            provider.submitLogEvent(eventLogRequest)
        }
    }

    override fun submitFollowUpQuestion(event: SubmitFollowUpQuestion) {
        // Whitespace-only questions are ignored.
        if (event.question.trim().isEmpty()) return

        // Any button state other than `SendButton` means a query is still in progress, so the
        // question is dropped and only a log line is written.
        if (mutableUiState.value.buttonState != ButtonState.SendButton) {
            CoreLogger.log(message = "Follow-up question submission blocked - streaming in progress", logClassName)
            return
        }

        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.FollowUpQuestionClicked(
                question = event.question,
                index = event.index,
                replyToId = event.replyToId,
                isInline = event.isInline
            )
        )
        sendQuery(SubmitQuery(query = event.question, queryContext = event.queryContext))
    }

    /**
     * Content is built from the components linked to `replyToId`; blank content never reaches the
     * listener.
     */
    override fun onCopyContent(event: ConversationalAIEvent.CopyContent) {
        val content = buildCopyContent(replyToId = event.replyToId)
        if (content.isBlank()) return
        conversationalAICoreEventListener?.onCopyContentRequested(content = content)
    }

    override fun onShareContent(event: ConversationalAIEvent.ShareContent) {
        val content = buildCopyContent(replyToId = event.replyToId)
        if (content.isBlank()) return
        conversationalAICoreEventListener?.onShareContentRequested(content = content)
    }

    override fun onDownloadConversation(event: ConversationalAIEvent.DownloadConversation) {
        // Uses the event's thread id, otherwise the stored conversation id; if both are null
        // nothing is requested.
        val conversationId = event.threadId ?: localDataSource.conversationId ?: return
        conversationalAICoreEventListener?.onDownloadConversationRequested(threadId = conversationId)
    }
}

/**
 * Rebuilds a stored answer as UI components. Citation tokens are resolved and unhandled inline
 * tokens stripped, then the text is cut at each split-token match. The text between tokens becomes
 * AI messages, and each token becomes its follow-up or gray-area component. For example, segments
 * "Intro", token "fwq1", "Outro" give an AI message "Intro" with hidden feedback, a follow-up
 * question for fwq1, and an AI message "Outro" with feedback `Na`.
 */
internal fun buildHistoryAnswerComponents(
    answer: String,
    replyToId: String,
    citations: List<Citation>,
    grayAreaModules: List<GrayAreaModule>,
    inlineFollowUpQuestions: List<FollowUpQuestion>
): List<UIComponent> {
    val cleaned = stripUnhandledInlineTokens(answer.resolveCitationTokens(citations))
    val matches = inlineSplitTokenRegex.findAll(cleaned).toList()
    // With no split tokens, the whole answer is one message with feedback shown.
    if (matches.isEmpty()) {
        return listOf(
            UIComponent.AiMessageComponent(
                replyToId = replyToId,
                messageContent = cleaned,
                feedbackType = FeedbackType.Na,
                citations = citations
            )
        )
    }

    val components = mutableListOf<UIComponent>()
    var cursor = 0

    // Text segments between inline tokens start with feedback hidden
    fun addText(text: String) {
        if (text.isEmpty()) return
        components += UIComponent.AiMessageComponent(
            replyToId = replyToId,
            messageContent = text,
            feedbackType = FeedbackType.Hidden,
            citations = citations
        )
    }

    // Capture group 1 holds the token id that is matched against follow-up ids and gray-area
    // anchors.
    matches.forEach { match ->
        val token = match.groupValues[1]
        val before = cleaned.substring(cursor, match.range.first)
        addText(before)
        // A token with an unknown prefix, no matching entry or a gray-area module without content
        // yields nothing, so its text is simply dropped from the output.
        val replacement: UIComponent? = when {
            token.startsWith("fwq") -> {
                inlineFollowUpQuestions.firstOrNull { it.id == token }?.let { followUpQuestion ->
                    UIComponent.InLineFollowUpQuestionComponent(
                        replyToId = replyToId,
                        id = followUpQuestion.id,
                        question = followUpQuestion.question
                    )
                }
            }

            token.startsWith("g_area") -> {
                grayAreaModules.firstOrNull { it.anchor == token }
                    ?.takeIf { it.hasRenderableContent() }
                    ?.let { module ->
                        UIComponent.GrayAreaComponent(
                            replyToId = replyToId,
                            module = module
                        )
                    }
            }

            else -> null
        }
        if (replacement != null) {
            components += replacement
        }
        // `range.last` is inclusive, so the next segment starts just after the token.
        cursor = match.range.last + 1
    }

    addText(cleaned.substring(cursor))

    // Only the last text segment of the answer shows the feedback controls
    val lastAiMessageIndex = components.indexOfLast { it is UIComponent.AiMessageComponent }
    if (lastAiMessageIndex != -1) {
        val lastAiMessage = components[lastAiMessageIndex] as UIComponent.AiMessageComponent
        components[lastAiMessageIndex] = lastAiMessage.copy(feedbackType = FeedbackType.Na)
    }

    return components
}

/**
 * A module whose content is empty or only whitespace is not shown.
 */
internal fun GrayAreaModule.hasRenderableContent(): Boolean {
    return content.isNotBlank()
}
