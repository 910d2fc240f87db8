package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.analytics.triggerAnalyticsEvent
import com.welrafen.conversationalaicore.datasource.ChatScreenStateManager
import com.welrafen.conversationalaicore.datasource.local.LocalDataSource
import com.welrafen.conversationalaicore.datasource.local.LocalDataSourceImpl
import com.welrafen.conversationalaicore.datasource.network.connectivity.NetworkConnectivityMonitor
import com.welrafen.conversationalaicore.datasource.network.connectivity.createNetworkConnectivityMonitor
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.datasource.network.dto.ResourceNotFoundException
import com.welrafen.conversationalaicore.datasource.provider.AiProviderContract
import com.welrafen.conversationalaicore.datasource.provider.models.FetchHistoryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.HistoryResponse
import com.welrafen.conversationalaicore.datasource.provider.models.SendQueryRequest
import com.welrafen.conversationalaicore.datasource.provider.models.StopStreamingRequest
import com.welrafen.conversationalaicore.error.ConversationalAIApiErrorListener
import com.welrafen.conversationalaicore.generateUniqueId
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
import com.welrafen.conversationalaicore.utils.insertComponentAfter
import com.welrafen.conversationalaicore.utils.insertComponentBefore
import com.welrafen.conversationalaicore.utils.removeAllUIComponents
import com.welrafen.conversationalaicore.utils.removeComponent
import com.welrafen.conversationalaicore.utils.removeComponentByType
import com.welrafen.conversationalaicore.utils.removeFailedComponents
import com.welrafen.conversationalaicore.utils.setState
import com.welrafen.conversationalaicore.utils.updateComponent
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Manages the state and business logic for the chat screen.
 *
 * It is responsible for:
 * - Processing user interaction events from the UI layer.
 * - Managing the chat screen's state (`ChatScreenState`).
 * - Communicating with the local data source and the AI provider.
 * - Handling streaming chat responses from an AI and recovering interrupted ones.
 * - Exposing state changes to the UI via a `StateFlow`.
 * - Managing special UI components like Ads and "Stop Generating" indicators.
 *
 * @param provider The AI provider used for queries, history, log events and stopping streams.
 * @param viewModelScope The scope in which all work of this manager is launched.
 * @param localDataSource A data source for persisting and retrieving data locally.
 * @param connectivityMonitor A monitor for the network connectivity.
 * @property conversationalAIAnalyticsEventListener A listener for analytics events.
 * @property conversationalAICoreEventListener A listener for core chat screen events.
 */
class DifyChatScreenStateManager(
    internal val provider: AiProviderContract,
    override val viewModelScope: CoroutineScope,
    override val localDataSource: LocalDataSource = LocalDataSourceImpl(),
    internal val connectivityMonitor: NetworkConnectivityMonitor = createNetworkConnectivityMonitor(),
    /** Max seconds to wait for network to return after a drop (default: 60 s). */
    internal val recoveryConnectivityTimeoutSeconds: Long = 60,
    /** Seconds to wait between failed history-fetch attempts (default: 10 s). */
    internal val recoveryRetryDelaySeconds: Long = 10,
) : ChatScreenStateManager {

    /**
     * When `true`, the user called [stopGenerating] or [stopStreaming] for the current task.
     */
    internal var userRequestedStreamStop: Boolean = false

    /**
     * The task ID of the current streaming response, used to stop it on the backend.
     */
    internal var currentTaskId: String? = null

    /**
     * Generation counter for network-drop recovery tasks. Incremented (via
     * [supersedePendingRecovery]) every time the user takes an explicit action that should
     * orphan any in-flight recovery attempt (submitting a new query, starting a new
     * conversation, tapping Stop). `recoverLastInterruptedResponse` re-checks the
     * current value before committing any UI state, so a recovery whose generation no
     * longer matches is discarded.
     */
    @Volatile
    internal var recoveryGeneration: Int = 0

    /**
     * The currently in-flight network-drop recovery task.
     * Tracked so [supersedePendingRecovery] can call `cancel()` on it.
     */
    internal var recoveryJob: Job? = null

    internal val logClassName = this::class.simpleName
    override var conversationalAIAnalyticsEventListener: ConversationalAIAnalyticsEventListener? = null
    override var conversationalAICoreEventListener: ConversationalAICoreEventListener? = null
    override var conversationalAIApiErrorListener: ConversationalAIApiErrorListener? = null

    /**
     * The mutable state flow that holds the current UI state of the chat screen.
     */
    override val mutableUiState: MutableStateFlow<ChatScreenState> = MutableStateFlow(ChatScreenState.initialState)

    /**
     * This handler is attached only to the countdown coroutine.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        CoreLogger.log("Countdown coroutine failed: $throwable", logClassName)
    }

    private var sendQueryJob: Job? = null

    private var countdownJob: Job? = null
    private var pendingPdqAdsMetrics: PdqAdsMetrics? = null
    /**
     * A new ID is generated for every sendQuery call and tags that query's bubble and ads.
     */
    internal var mFrontendRunId = generateUniqueId()

    /**
     * Cleans up storage if the AI provider has changed since the last session.
     */
    init {
        // The provider qualifier is stored after cleaning, so storage is wiped only once per
        // provider change.
        if (ConversationalAISettings.currentAIProvider.qualifier != localDataSource.aiProviderName) {
            localDataSource.cleanStorage()
            localDataSource.aiProviderName =
                ConversationalAISettings.currentAIProvider.qualifier
        }
    }

    override fun sendQuery(event: ConversationalAIEvent.SubmitQuery) {
        mFrontendRunId = generateUniqueId()

        // Use the ads metrics that arrived before the new conversation was set up
        val initialPdqAdsMetrics = pendingPdqAdsMetrics
        // Pending metrics are consumed once. Clearing them keeps the next query from showing the
        // same ads again.
        pendingPdqAdsMetrics = null
        // The returned generation identifies this query; any later supersede call makes it stale.
        val thisQueryGeneration = supersedePendingRecovery("New query submitted")

        sendQueryJob = null

        // Launch a new job for the query streaming
        sendQueryJob = viewModelScope.launch {
            // Reset per-query streaming resources
            currentTaskId = null
            userRequestedStreamStop = false

            // These are initial values handed to sendQueryCollector. Kotlin passes them by value,
            // so changes made inside it do not flow back to these locals.
            var hasReceivedFirstMessage = false
            var hasHiddenButton = false
            var hasErrorOccurred = false

            // Clean up any failed messages from a previous attempt before adding new UI components
            removeFailedComponents()
            // Add UI components for the new query
            val sentMessageBubbleComponent =
                UIComponent.UserMessageComponent(messageContent = event.query, bubbleType = BubbleType.Sending, frontendRunId = mFrontendRunId)
            // The user bubble must be in the list before the ads block, because
            // insertComponentBefore anchors on its uuid.
            addComponent(component = sentMessageBubbleComponent)

            // Prepare the AI message bubble and the typing indicator
            val messageBubbleComponent =
                UIComponent.AiMessageComponent(replyToId = "", messageContent = "", feedbackType = FeedbackType.Hidden)
            // The typing indicator is keyed by the sent bubble's queryId, or by an empty string
            // when it has none.
            val typingComponent =
                UIComponent.TypingIndicatorComponent(replyToId = sentMessageBubbleComponent.queryId ?: "")

            // Prepare the network request
            val conversationId = localDataSource.conversationId
            val request = SendQueryRequest(
                threadId = conversationId,
                query = event.query,
                promptId = event.promptId,
                queryContext = event.queryContext,
                null
            )

            // Start tracking the question submission analytics
            val pdqAdsAnalyticsMetrics = initialPdqAdsMetrics?.toCoreAdsMetrics() ?: CoreAdsMetrics()
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MessageSubmitted(sentMessageBubbleComponent, pdqAdsAnalyticsMetrics))
            // The Stop button is shown before the network call starts, so follow-up questions are
            // refused while this query runs.
            setState {
                it.copy(
                    buttonState = ButtonState.StopStreaming(false)
                )
            }

            // Epoch seconds, so any latency derived from it has whole-second resolution.
            val requestStartedAt = Clock.System.now().epochSeconds
            // Both timestamps start at 0 and are passed by value like the flags above.
            var firstChunkReceivedAt = 0L
            var awaitTypingIndicator = 0L
            var answerBuilder = ""

            // Insert ads before the question if metrics are available
            if (pdqAdsAnalyticsMetrics.isNotEmpty()) {
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.AdsMetricsReceived(sentMessageBubbleComponent, pdqAdsAnalyticsMetrics))
                val adsComponent = UIComponent.AdsComponent(
                    adsMetrics = pdqAdsAnalyticsMetrics,
                    position = CoreAdsPlacement.BeforeQuestion,
                    frontendRunId = mFrontendRunId,
                    replyToId = mFrontendRunId,
                    conversationId = localDataSource.conversationId ?: ""
                )
                // Ads appear above the user's question. The same run ID is used as both
                // frontendRunId and messageFrontendId.
                insertComponentBefore(sentMessageBubbleComponent.uuid, adsComponent)
            }

            // Call the network service
            val query = provider.sendQuery(request)
                .cancellable()
                .catch(sendQueryErrorHandler(this@DifyChatScreenStateManager))
                .flowOn(Dispatchers.IO)

            // Collect the streaming response
            query.collect(
                sendQueryCollector(
                    hasErrorOccurred,
                    firstChunkReceivedAt,
                    requestStartedAt,
                    this@DifyChatScreenStateManager,
                    messageBubbleComponent,
                    answerBuilder,
                    sentMessageBubbleComponent,
                    pdqAdsAnalyticsMetrics,
                    awaitTypingIndicator,
                    typingComponent,
                    hasReceivedFirstMessage,
                    hasHiddenButton,
                    thisQueryGeneration,
                )
            )
        }
    }

    /**
     * Handles the event for resending a query.
     * It finds the message to be resent, removes it from the UI, and then
     * dispatches a new event to submit it again.
     *
     * @param event The [ConversationalAIEvent.ResendQuery] event.
     */
    override fun resendQuery(event: ConversationalAIEvent.ResendQuery) {
        viewModelScope.launch {
            val sentMessageBubbleComponent =
                findUserMessageComponent(event.uuid)
                    ?: return@launch
            // The old bubble is removed before resubmitting, so the message is not shown twice.
            // Only the text is resent; promptId and queryContext are not carried over.
            removeComponent(sentMessageBubbleComponent.uuid)
            sendQuery(ConversationalAIEvent.SubmitQuery(sentMessageBubbleComponent.messageContent))
        }
    }

    /**
     * Stops the generation of a response from the AI.
     * Updates the button state, removes typing/stop indicators, and notifies the data source
     * to ignore further chat activity for the given query ID.
     *
     * @param event The [ConversationalAIEvent.StopGenerating] event.
     */
    override fun stopGenerating(event: ConversationalAIEvent.StopGenerating) {
        // The flag and the supersede call happen synchronously, before the launched coroutine
        // runs.
        userRequestedStreamStop = true
        supersedePendingRecovery("User stopped generating")
        viewModelScope.launch {
            setState {
                it.copy(buttonState = ButtonState.SendButton)
            }
            removeComponentByType(
                UIComponent.TypingIndicatorComponent::class,
                UIComponent.StopGeneratingComponent::class
            )

            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StopGeneratingClicked(event.sentMessageBubbleComponentId))

            val sentMessageBubbleComponent =
                findUserMessageComponent(event.sentMessageBubbleComponentId)
                    ?: return@launch

            // Remove the ads component if it exists
            findComponentsBy(queryId = sentMessageBubbleComponent.queryId)
                ?.filterIsInstance<UIComponent.AdsComponent>()
                ?.forEach { adComponent ->
                    removeComponent(adComponent.uuid)
                }

            // Recovery skips history items whose run ID is marked ignored here. A null queryId is
            // recorded as an empty string.
            localDataSource.ignoreChatActivity(sentMessageBubbleComponent.queryId ?: "")

            updateComponent(
                sentMessageBubbleComponent.uuid,
                sentMessageBubbleComponent.copy(bubbleType = BubbleType.SendingFailed)
            )

            // This is a no-op when no task ID has been received yet.
            triggerStopStreamingForCurrentTask()
        }
    }

    /**
     * Stops the AI's streaming response associated with the given message bubble.
     * Updates the button state and removes the typing indicator.
     *
     * @param event The [ConversationalAIEvent.StopStreaming] event.
     */
    override fun stopStreaming(event: ConversationalAIEvent.StopStreaming) {
        userRequestedStreamStop = true
        supersedePendingRecovery("User stopped streaming")
        // stopGenerating does not cancel the countdown. Instead the countdown bails out once it
        // sees the SendButton state.
        cancelCountdown()
        viewModelScope.launch {
            setState {
                it.copy(buttonState = ButtonState.SendButton)
            }
            removeComponentByType(
                UIComponent.TypingIndicatorComponent::class,
                UIComponent.StopGeneratingComponent::class
            )
            triggerStopStreamingForCurrentTask()
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StopStreamingClicked)
        }
    }

    /**
     * Fetches the conversation history from the data source.
     *
     * @param event The [ConversationalAIEvent.FetchHistory] event.
     */
    override fun fetchConversationHistory(event: ConversationalAIEvent.FetchHistory) {
        viewModelScope.launch {
            fetchConversationHistoryTask(event, this@DifyChatScreenStateManager)
        }
    }

    /**
     * Submits feedback for a specific AI message.
     *
     * @param event The [ConversationalAIEvent.SubmitFeedback] event.
     */
    override fun submitFeedback(event: ConversationalAIEvent.SubmitFeedback) {
        viewModelScope.launch {
            val aiMessageComponent =
                findAIMessageComponent(event.uuid)
                    ?: return@launch
            val updatedComponent = aiMessageComponent.copy(feedbackType = event.feedbackType)
            updateComponent(aiMessageComponent.uuid, updatedComponent)
                .also {
                    // Analytics fire only when the updated component comes back as an AI message.
                    if (it is UIComponent.AiMessageComponent) {
                        triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.FeedbackClicked(it))
                    }
                }
        }
    }

    /**
     * Starts a new conversation by resetting relevant state and preparing for a fresh chat.
     *
     * @param event The [ConversationalAIEvent.StartNewConversation] event.
     */
    override fun onStartNewConversationInitiated(event: ConversationalAIEvent.StartNewConversation) {
        // These metrics are consumed by the next sendQuery, either the starting query below or the
        // user's next query.
        pendingPdqAdsMetrics = event.pdqAdsMetrics
        supersedePendingRecovery("New conversation started")
        viewModelScope.launch {
            // Clear ids, history, and chat UI state so processing starts from a clean conversation.
            localDataSource.resetConversationId()
            localDataSource.clearIgnoredChatActivities()
            // The components and the state fields are reset before any starting query is sent, so
            // the new query lands in an empty chat.
            removeAllUIComponents()
            setState {
                it.copy(
                    chatComponents = ChatScreenState.initialState.chatComponents,
                    followUpQuestions = ChatScreenState.initialState.followUpQuestions,
                    isHistoryFetched = ChatScreenState.initialState.isHistoryFetched,
                    buttonState = ChatScreenState.initialState.buttonState
                )
            }

            // If a starting query is provided, immediately submit it to the new conversation.
            if (!event.query.isNullOrEmpty()) {
                // This runs inside the launched coroutine after the reset, so the request reads
                // the freshly reset conversation ID.
                sendQuery(
                    ConversationalAIEvent.SubmitQuery(
                        query = event.query,
                        promptId = event.promptId,
                        queryContext = event.queryContext
                    )
                )
            } else {
                // This event fires only when the new conversation starts without a query.
                triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.StartNewConversationClicked)
            }
        }
    }

    override fun submitLogEvent(eventLogRequest: EventLogRequest) {
        viewModelScope.launch {
            provider.submitLogEvent(eventLogRequest)
        }
    }

    /**
     * Handles submission of follow-up questions from the AI response.
     * This method validates the question, triggers analytics, and submits it as a new query
     * in the existing conversation.
     *
     * @param event The [ConversationalAIEvent.SubmitFollowUpQuestion] event.
     */
    override fun submitFollowUpQuestion(event: ConversationalAIEvent.SubmitFollowUpQuestion) {
        // Validate the question
        if (event.question.trim().isEmpty()) {
            // Whitespace-only questions are dropped without any analytics event.
            return
        }

        // Ensure we're not currently streaming a response with STOP button shown
        if (mutableUiState.value.buttonState != ButtonState.SendButton) {
            CoreLogger.log(
                "Follow-up question submission blocked - streaming in progress",
                logClassName
            )
            return
        }

        // Track analytics for the follow-up question
        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.FollowUpQuestionClicked(
                question = event.question,
                index = event.index,
                replyToId = event.replyToId,
                isInline = event.isInline
            )
        )

        // Submit the follow-up question as a new query
        sendQuery(
            ConversationalAIEvent.SubmitQuery(
                query = event.question,
                queryContext = event.queryContext
            )
        )
    }

    /**
     * Handles ads successfully loaded event. No action is taken.
     *
     * @param event The [ConversationalAIEvent.AdsLoaded] event.
     */
    override fun onAdsLoaded(event: ConversationalAIEvent.AdsLoaded) {
    }

    /**
     * Handles ads failed to load event.
     * Removes the ads component from the chat screen.
     * Additionally removes the HorizontalDividerComponent that appears before the ads component
     * to avoid showing it when no ad is available.
     *
     * @param event The [ConversationalAIEvent.AdsFailedToLoad] event.
     */
    override fun onAdsFailedToLoad(event: ConversationalAIEvent.AdsFailedToLoad) {
        viewModelScope.launch {
            val removedIndex = findComponentIndexById(event.uuid) ?: return@launch
            // An ad at index 0 has no predecessor. Otherwise a divider directly above the ad is
            // removed together with it.
            if (removedIndex > 0) {
                // Get all current chat components and find the one at previous index
                val previousComponents = mutableUiState.value.chatComponents
                // The index comes from the same chatComponents list, so it is re-resolved by uuid.
                val previousComponent = findComponentById(previousComponents[removedIndex - 1].uuid)
                if (previousComponent is UIComponent.HorizontalDividerComponent) {
                    removeComponent(previousComponent.uuid)
                }
            }

            // Remove the ads component
            removeComponent(event.uuid)
        }
    }

    override fun onAdsRequested(event: ConversationalAIEvent.AdsRequested) {
    }

    override fun onCopyContent(event: ConversationalAIEvent.CopyContent) {
        val fullContent = buildCopyContent(event.replyToId)
        // Blank content is never forwarded to the listener.
        if (fullContent.isNotBlank()) {
            conversationalAICoreEventListener?.onCopyContentRequested(fullContent)
        }
    }

    override fun onShareContent(event: ConversationalAIEvent.ShareContent) {
        val fullContent = buildCopyContent(event.replyToId)
        if (fullContent.isNotBlank()) {
            conversationalAICoreEventListener?.onShareContentRequested(fullContent)
        }
    }

    override fun onDownloadConversation(event: ConversationalAIEvent.DownloadConversation) {
        // The event's thread ID wins over the stored conversation ID. With neither, nothing is
        // requested.
        val conversationId = event.threadId ?: localDataSource.conversationId ?: return
        conversationalAICoreEventListener?.onDownloadConversationRequested(conversationId)
    }

    /**
     * Finds a KeyPointsComponent by query ID.
     * Returns null when no such component exists.
     */
    private fun findKeyPointsComponent(queryId: String): UIComponent.KeyPointsComponent? =
        findComponentsBy(queryId = queryId)
            ?.filterIsInstance<UIComponent.KeyPointsComponent>()
            ?.firstOrNull()

    /**
     * Increments [recoveryGeneration], cancels any in-flight [recoveryJob], and returns the
     * new generation value. Call this at the top of any user-initiated action that should
     * orphan a pending background recovery (e.g. starting a new query, resetting the
     * conversation, or explicitly stopping a stream).
     */
    private fun supersedePendingRecovery(reason: String): Int {
        // The new value is returned to the caller. Any recovery started with an older value fails
        // the generation check in recoverLastInterruptedResponse.
        recoveryGeneration += 1
        recoveryJob?.cancel(CancellationException(reason))
        recoveryJob = null
        return recoveryGeneration
    }

    /**
     * Best-effort recovery of an interrupted response: fetches the history of [conversationId],
     * picks the item matching [recoveredRunId] (or, when no run ID is known, the newest item
     * matching [recoveredQueryText]) and, when it is a completed answer, fills in the AI bubble,
     * key points, references and follow-up questions for it.
     *
     * Returns `false` when the fetch fails, the recovery was superseded (the current
     * [recoveryGeneration] no longer equals [expectedGeneration]) or no completed answer is
     * found; `true` when the response was committed to the UI.
     */
    internal suspend fun recoverLastInterruptedResponse(
        conversationId: String,
        recoveredRunId: String?,
        recoveredQueryText: String?,
        expectedGeneration: Int,
    ): Boolean {
        val request = FetchHistoryRequest(conversationId, "1", "")
        val response = provider.fetchConversationHistory(request).getOrElse { error ->
            CoreLogger.log("recoverLastInterruptedResponse fetch failed: $error", logClassName)
            // A conversation the backend no longer knows is reset locally, so later queries do not
            // reuse its ID.
            if (error is ResourceNotFoundException) {
                localDataSource.resetConversationId()
            }
            return false
        }

        // A cancelled recovery job throws here instead of committing. The generation check below
        // also catches a recovery that was superseded but not cancelled, because only the job
        // stored in recoveryJob is cancelled.
        coroutineContext.ensureActive()
        if (recoveryGeneration != expectedGeneration) {
            return false
        }

        // Runs the user stopped are marked ignored in stopGenerating, so they are never restored
        // from history. Below, an exact run ID match wins. Without a run ID, the newest item with
        // the same query text is used. An item with a null createdAt counts as 0, so it loses to
        // any dated item. With dates 100 and 200, the item at 200 is taken.
        val historyItems = response.historyData.filter { !localDataSource.isChatActivityIgnored(it.runId) }

        // Prefer the exact run; otherwise the newest item for the same query text
        val item = (if (!recoveredRunId.isNullOrBlank()) {
            historyItems.firstOrNull { it.runId == recoveredRunId }
        } else if (!recoveredQueryText.isNullOrBlank()) {
            historyItems
                .filter { it.query == recoveredQueryText }
                .maxByOrNull { it.createdAt ?: 0 }
        } else {
            // With neither a run ID nor query text there is nothing to match, so recovery reports
            // false.
            null
        }) ?: return false

        // A run with a blank answer is treated as unfinished, and the UI is left untouched.
        if (!isCompletedAnswer(item)) {
            return false
        }
        // isCompletedAnswer already rejects a null run ID; this line only unwraps the nullable
        // type.
        val runId = item.runId ?: return false
        val answer = item.answer ?: ""
        val summary = item.summary ?: ""
        val references = item.references
        val followUpQuestions = item.followUpQuestions

        // There are three cases. Update the existing AI bubble, insert one after the user bubble,
        // or rebuild both bubbles at the end. In every case the bubble ends with feedback Na
        // rather than Hidden.
        val existingAiMessage = findAIMessageComponent(replyToId = runId)
        val aiMessageUuid = if (existingAiMessage != null) {
            updateComponent(
                existingAiMessage.uuid,
                existingAiMessage.copy(messageContent = answer, feedbackType = FeedbackType.Na)
            )
            existingAiMessage.uuid
        } else {
            val userMessage = findUserMessageComponent(queryId = runId)
            if (userMessage != null) {
                val aiMessage =
                    UIComponent.AiMessageComponent(replyToId = runId, messageContent = answer, feedbackType = FeedbackType.Na)
                insertComponentAfter(userMessage.uuid, aiMessage)
                aiMessage.uuid
            } else {
                // Neither bubble exists any more, so rebuild both from the history item
                addComponent(
                    component = UIComponent.UserMessageComponent(
                        queryId = runId,
                        messageContent = item.query ?: "",
                        bubbleType = BubbleType.Sent,
                        frontendRunId = generateUniqueId()
                    )
                )
                val aiMessage =
                    UIComponent.AiMessageComponent(replyToId = runId, messageContent = answer, feedbackType = FeedbackType.Na)
                addComponent(component = aiMessage)
                aiMessage.uuid
            }
        }

        // Existing key points are kept, so a repeated recovery does not add a second copy. They
        // always sit directly above the AI bubble.
        if (summary.isNotEmpty() && findKeyPointsComponent(runId) == null) {
            insertComponentBefore(aiMessageUuid, UIComponent.KeyPointsComponent(replyToId = runId, keyPoints = summary))
        }

        val hasReferences =
            findComponentsBy(queryId = runId)?.any { it is UIComponent.ReferencesComponent } ?: false
        // Follow-up questions go after the references when these were just inserted, otherwise
        // directly after the AI bubble. The resulting order is AI bubble, divider, references,
        // divider, follow-ups.
        var lastInsertedUuid = aiMessageUuid
        if (references.isNotEmpty() && !hasReferences) {
            val referencesDivider = UIComponent.HorizontalDividerComponent()
            val referencesComponent = UIComponent.ReferencesComponent(replyToId = runId, references = references)
            insertComponentAfter(aiMessageUuid, referencesDivider)
            insertComponentAfter(referencesDivider.uuid, referencesComponent)
            lastInsertedUuid = referencesComponent.uuid
        }

        val hasFollowUpQuestions =
            findComponentsBy(queryId = runId)?.any { it is UIComponent.FollowUpQuestionsComponent } ?: false
        // The answer is already committed at this point, so the result is true even when no
        // follow-up block is added.
        if (followUpQuestions.isEmpty() || hasFollowUpQuestions) {
            return true
        }
        val followUpDivider = UIComponent.HorizontalDividerComponent()
        val followUpQuestionsComponent =
            UIComponent.FollowUpQuestionsComponent(replyToId = runId, questions = followUpQuestions)
        insertComponentAfter(lastInsertedUuid, followUpDivider)
        insertComponentAfter(followUpDivider.uuid, followUpQuestionsComponent)
        return true
    }

    /**
     * Returns true when [item] has a non-blank run ID and non-blank answer text.
     */
    private fun isCompletedAnswer(item: HistoryResponse.HistoryItem): Boolean =
        !item.runId.isNullOrBlank() && !item.answer.isNullOrBlank()

    private suspend fun triggerStopStreamingForCurrentTask() {
        // The task ID is cleared before the request is sent. A second stop call, such as
        // stopGenerating followed by stopStreaming, then finds no task and sends nothing. A
        // failure is only logged.
        val currentTaskId = currentTaskId ?: return
        val request = StopStreamingRequest(currentTaskId)
        this.currentTaskId = null
        provider.stopStreaming(request)
            .onFailure {
                CoreLogger.log("stopStreaming onFailure: $it", logClassName)
            }
    }

    /**
     * Starts (or restarts) the bot-response countdown. Any existing countdown is cancelled first.
     * When the timer fires while the response has not started yet, it adds a
     * [UIComponent.StopGeneratingComponent] directly below the pending message bubble.
     */
    internal fun startCountdown(sentMessageBubbleComponent: UIComponent.UserMessageComponent) {
        cancelCountdown()
        // A failure inside the countdown is logged by coroutineExceptionHandler and does not
        // propagate.
        countdownJob = viewModelScope.launch(coroutineExceptionHandler) {
            delay(ConversationalAISettings.defaultWaitTimeForBotResponse.toDuration(DurationUnit.SECONDS))

            // If stop streaming was done, do not proceed further.
            if (mutableUiState.value.buttonState is ButtonState.SendButton) return@launch

            // Re-fetch by ID to handle any index shifts from ads/components inserted mid-countdown.
            val current =
                findUserMessageComponent(sentMessageBubbleComponent.uuid) ?: return@launch
            // The Stop Generating prompt is added only for a bubble still in the Sent state. A
            // failed or still-sending message never gets it.
            if (current.bubbleType !is BubbleType.Sent) return@launch

            // If the message is streaming already, do not proceed further.
            if (findAIMessageComponent(replyToId = current.queryId) != null) return@launch

            // This analytics event should only fire once a task ID is known.
            if (currentTaskId.isNullOrEmpty()) return@launch

            // This analytics event should only fire once a conversation ID exists.
            if (localDataSource.conversationId == null) return@launch

            // This analytics event should only fire once a query ID exists.
            if (current.queryId == null) return@launch

            // Now UI and analytics events can be triggered.
            val component = UIComponent.StopGeneratingComponent(
                sentMessageBubbleComponentId = current.uuid
            )
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MessageTimeout(component))
            insertComponentAfter(current.uuid, component)
        }
    }

    /**
     * Cancels any active countdown job.
     */
    private fun cancelCountdown() {
        countdownJob?.cancel(CancellationException("Cancelling countdown job"))
        countdownJob = null
    }
}
