/*
 * Drives a chat screen backed by a streaming conversation service, turning UI events into
 * repository calls and keeping one immutable UI state whose message list is rebuilt from each
 * batch of streamed activities. Events enter through onEvent, each in its own coroutine on the
 * shared scope. Queries are sent over a stream that must first be opened with a generated URL, and
 * a shared connected flag decides whether a send goes straight out or reconnects first. The
 * current question, a per-question countdown job and the feedback flag tie a sent query to its
 * reply, its typing bubble and its stop-generating prompt. A not-found error from the service
 * leads to a new conversation being started.
 */
package com.welrafen.conversationalaicore

import com.welrafen.conversationalaicore.datasource.ConversationalAIRepository
import com.welrafen.conversationalaicore.datasource.network.dto.ConversationApiResponse
import com.welrafen.conversationalaicore.datasource.network.dto.parseFollowUpQuestions
import com.welrafen.conversationalaicore.datasource.network.dto.parseUserQuery
import com.welrafen.conversationalaicore.datasource.network.http.ResourceNotFoundException
import com.welrafen.conversationalaicore.logging.Logger
import com.welrafen.conversationalaicore.models.BubbleType
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem
import com.welrafen.conversationalaicore.utils.CommonStateFlow
import com.welrafen.conversationalaicore.utils.ContentFormatter
import com.welrafen.conversationalaicore.utils.ConversationalAIAnalyticsEvent
import com.welrafen.conversationalaicore.utils.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.toCommonStateFlow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.toInstant
import kotlin.time.Duration.Companion.seconds

/**
 * When no scope is passed, one on the main dispatcher is created, so all state changes below run
 * on that dispatcher unless the caller supplies a different scope.
 */
class ConversationalAISharedViewModel(coroutineScope: CoroutineScope? = null) {

    private val conversationalAIRepository = ConversationalAIRepository()
    private val viewModelScope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.Main)
    private val contentFormatter = ContentFormatter()
    /**
     * Set true when the stream collector starts and false on a stream disconnect or when a new
     * topic is started; it chooses between a direct send and a reconnect-then-send.
     */
    private var isSocketConnected = false
    /**
     * Installed only on the stream-collecting coroutine, so a failure there is logged instead of
     * propagating out of the scope.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        Logger.log("Conversation stream failed -> ${throwable.message}")
    }
    /**
     * Holds the running reply timeout from startCountDown; it is cancelled before a new countdown
     * starts and when a system error arrives.
     */
    private var countDownJob: Job? = null
    /**
     * The question awaiting a reply; after a successful send its id is replaced with the server
     * activity id, which is what reply matching and the countdown compare against.
     */
    private var currentQuestion: UIChatItem? = null
    /**
     * Becomes true after the first successful send and is not reset in this class; until then
     * received messages get hidden feedback buttons.
     */
    private var shouldShowFeedbackButtons = false
    var conversationalAIAnalyticsEventListener: ConversationalAIAnalyticsEventListener? =
        null

    private val _uiState = MutableStateFlow(ConversationalAIUIState())
    /**
     * WhileSubscribed(5_000) keeps the shared flow collecting for five seconds after the last
     * collector leaves, and a fresh empty state is the value seen before the first emission.
     */
    val uiState: CommonStateFlow<ConversationalAIUIState> =
        _uiState.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            ConversationalAIUIState(),
        ).toCommonStateFlow()

    /**
     * Each event runs in its own launched coroutine, so two events sent close together can
     * interleave wherever their handlers suspend.
     */
    fun onEvent(event: ConversationalAIEvent) {
        viewModelScope.launch {
            when (event) {
                is ConversationalAIEvent.SubmitQuery -> {
                    onQuerySubmitted(event)
                }

                is ConversationalAIEvent.ResendQuery -> {
                    resendQuery(event)
                }

                is ConversationalAIEvent.StopGenerating -> {
                    onStopGeneratingClicked(event)
                }

                is ConversationalAIEvent.InitiateConversation -> {
                    initiateConversation(event)
                }

                is ConversationalAIEvent.StartNewSearch -> {
                    onStartNewTopicClicked(event)
                }

                is ConversationalAIEvent.SubmitFeedback -> {
                    onSubmitFeedbackClicked(event)
                }

                is ConversationalAIEvent.SubmitFollowUpQuestion -> {
                    onFollowUpQuestionSubmitted(event)
                }

                is ConversationalAIEvent.LogConversationalAIEvent -> {
                    logConversationalAIEvents(event)
                }
            }
        }
    }

    private suspend fun onFollowUpQuestionSubmitted(event: ConversationalAIEvent.SubmitFollowUpQuestion) {
        conversationalAIAnalyticsEventListener?.onFollowUpQuestionClicked(
            event.question,
            event.index
        )
        // A follow-up question is sent through the same path as a typed query, after its click has
        // been reported to the listener.
        val query = ConversationalAIEvent.SubmitQuery(event.question)
        onQuerySubmitted(query)
    }

    private suspend fun logConversationalAIEvents(event: ConversationalAIEvent.LogConversationalAIEvent) {
        // Works on a mutable copy of the properties so the caller's request is not changed; the
        // four settings values overwrite any entries the caller set under the same keys.
        val request = event.eventLogRequest.copy(
            eventProperties = event.eventLogRequest.eventProperties.toMutableMap()
                .apply {
                    this["regId"] = ConversationalAISettings.regId
                    this["countryCode"] = ConversationalAISettings.countryCode
                    this["specialty"] = ConversationalAISettings.specialty
                    this["profession"] = ConversationalAISettings.profession
                }
        )

        // The outcome is only logged; a failed log upload does not touch the UI state.
        conversationalAIRepository.submitConversationalAILogEvent(request)
            .onSuccess {
                Logger.log("Event logged successfully")
            }
            .onFailure {
                Logger.log("Event logging failed")
            }
    }

    private suspend fun initiateConversation(event: ConversationalAIEvent.InitiateConversation) {
        viewModelScope
            .launch { async { }.await() }
            .join()

        // An empty chat gets the starter prompts; a chat that already has a conversation id and no
        // pending query instead gets a single start-new-conversation bubble.
        if (_uiState.value.messages.isEmpty()) {
            addInitialPrompts()
        } else if (!conversationalAIRepository.conversationId.isNullOrEmpty()
            && event.query.isNullOrEmpty()
        ) {
            addChatBubble(
                UIChatItem(
                    id = conversationalAIRepository.generateUniqueId(),
                    replyToId = "",
                    bubbleType = BubbleType.START_NEW_CONVERSATION,
                    content = "",
                    feedbackType = FeedbackType.HIDDEN,
                    timeStamp = ""
                )
            )
        }

        // The stream URL must be generated before the stream can be observed or a query sent over
        // it.
        conversationalAIRepository.generateStreamUrl()
            .onSuccess {
                Logger.log("Received Stream URL response")
                observeConversationStream()
                if (!event.query.isNullOrEmpty()) {
                    // wait for connection for 5 seconds
                    repeat(5) {
                        // isSocketConnected is set by the collector's onStart, so it can flip
                        // during these delays; an iteration that finds it set returns before
                        // delaying, so the wait is at most five seconds.
                        if (isSocketConnected) return@repeat
                        delay(1.seconds)
                    }

                    // If the stream never reported a connection, the pending query is not sent and
                    // the repository is disconnected.
                    if (!isSocketConnected) {
                        isSocketConnected = false
                        conversationalAIRepository.disconnect()
                    } else {
                        val query = ConversationalAIEvent.SubmitQuery(event.query)
                        onQuerySubmitted(query)
                    }

                }
            }
            .onFailure {
                Logger.log("Failed to fetch the stream URL -> ${it.message}")
                // A not-found error clears the start-new-conversation bubble, opens a fresh
                // conversation and shows the starter prompts again.
                if (it is ResourceNotFoundException) {
                    removeChatBubble(bubbleType = BubbleType.START_NEW_CONVERSATION)
                    Logger.log("Resource Not Found initiateConversation")
                    val initiateNewTopicEvent =
                        ConversationalAIEvent.StartNewSearch(
                            activityId = ""
                        )
                    onStartNewTopicClicked(initiateNewTopicEvent)

                    addInitialPrompts()
                }
            }
    }

    private suspend fun onQuerySubmitted(event: ConversationalAIEvent.SubmitQuery) {
        // Each cleanup step below is joined before the next runs, so the new sending bubble is
        // appended only after failed bubbles, the new-topic bubble and header, starter prompts and
        // follow-up suggestions are gone.
        removeExistingFailedChatBubbles()
        removeNewTopicAndHeader()
        removeExistingInitialPrompts()
        removeFollowUpQuestions()

        val uiChatItem = UIChatItem(
            id = conversationalAIRepository.generateUniqueId(),
            replyToId = "",
            bubbleType = BubbleType.SENDING,
            content = event.query,
            feedbackType = FeedbackType.HIDDEN,
            timeStamp = ""
        )

        addChatBubble(uiChatItem)

        triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_SUBMITTED, uiChatItem)

        // A sending bubble is already shown either way; the flag only picks whether the stream is
        // reopened before the send.
        if (!isSocketConnected) {
            reconnectAndSubmitChatQuery(uiChatItem)
        } else {
            Logger.log("Socket is connected while sendQuery")
            submitChatQuery(uiChatItem)
        }
    }

    private suspend fun removeExistingFailedChatBubbles() {
        // Launching and joining applies the removal inside the view model scope while still making
        // the caller wait for it.
        viewModelScope.launch {
            val existingFailedBubbles = _uiState.value.messages.filter {
                it.bubbleType == BubbleType.SENDING_FAILED
            }

            if (existingFailedBubbles.isNotEmpty()) {
                setState { currentState ->
                    currentState.copy(
                        messages = currentState.messages.filterNot {
                            it.bubbleType == BubbleType.SENDING_FAILED
                        },
                    )
                }
            }
        }.join()
    }

    private suspend fun removeExistingInitialPrompts() {
        viewModelScope.launch {
            val exitingInitialPrompt =
                _uiState.value.messages.find { it.bubbleType == BubbleType.INITIAL_PROMPT || it.bubbleType == BubbleType.INITIAL_PROMPT_CURVED }

            if (exitingInitialPrompt != null) {
                setState { currentState ->
                    currentState.copy(
                        messages = currentState.messages.filterNot {
                            it.bubbleType == BubbleType.INITIAL_PROMPT || it.bubbleType == BubbleType.INITIAL_PROMPT_CURVED
                        },
                    )
                }
            }

        }.join()
    }

    private suspend fun removeNewTopicAndHeader() {
        // Removes the start-new-conversation bubble by its id, which also drops any bubble whose
        // replyToId equals that id.
        _uiState.value.messages.find {
            it.bubbleType == BubbleType.START_NEW_CONVERSATION
        }?.let { startNewTopic ->
            removeChatBubble(startNewTopic.id)
        }


        viewModelScope.launch {
            if (_uiState.value.showStartNewSearchHeader) {
                setState { currentState ->
                    currentState.copy(
                        showStartNewSearchHeader = false,
                    )
                }
            }
        }.join()
    }

    private suspend fun removeFollowUpQuestions() {
        viewModelScope.launch {
            setState { currentState ->
                currentState.copy(
                    recommendedFollowUpQuestions = listOf()
                )
            }
        }.join()
    }

    private suspend fun resendQuery(event: ConversationalAIEvent.ResendQuery) {
        // Reuses the failed bubble by switching it back to sending; if no bubble has that id,
        // nothing is resent.
        val uiChatItem = updateChatBubble(
            id = event.activityId,
            bubbleType = BubbleType.SENDING,
        ) ?: return

        triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_SUBMITTED, uiChatItem)

        if (!isSocketConnected) {
            reconnectAndSubmitChatQuery(uiChatItem)
            return
        }

        Logger.log("Socket is connected while resendQuery")
        submitChatQuery(uiChatItem)
    }

    /**
     * Adds a bubble that answers the given question id so a click can later name both the bubble
     * and the question it belongs to.
     */
    internal fun showStopGeneratingBubble(replyToId: String) {
        val uiChatItem = UIChatItem(
            id = conversationalAIRepository.generateUniqueId(),
            replyToId = replyToId,
            bubbleType = BubbleType.STOP_GENERATING,
            content = "",
            feedbackType = FeedbackType.HIDDEN,
            timeStamp = ""
        )
        addChatBubble(uiChatItem)
        triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_TIMEOUT, uiChatItem)
    }

    private fun onStopGeneratingClicked(event: ConversationalAIEvent.StopGenerating) {
        Logger.log("Stop Generating Clicked -> ${event.activityId}")
        // The typing bubble goes first, then the pending reply is ignored, and the question bubble
        // is marked failed so it can be resent.
        updateTypingState(false)
        conversationalAIRepository.ignoreActivity(event.replyToId)
        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.STOP_GENERATING_CLICKED,
            activityId = event.activityId
        )
        // Removes the stop-generating bubble and any bubble replying to it.
        removeChatBubble(activityId = event.activityId)
        updateChatBubble(id = event.replyToId, bubbleType = BubbleType.SENDING_FAILED)
    }

    private suspend fun onStartNewTopicClicked(event: ConversationalAIEvent.StartNewSearch) {
        // The old stream is closed and the conversation id cleared before a new stream URL is
        // requested, so the next stream belongs to a new conversation.
        isSocketConnected = false
        conversationalAIRepository.disconnect()

        conversationalAIRepository.resetConversationId()
        conversationalAIRepository.setLastReceivedMessageId("-")

        triggerAnalyticsEvent(
            ConversationalAIAnalyticsEvent.START_NEW_TOPIC_CLICKED,
            activityId = event.activityId
        )
        removeChatBubble(activityId = event.activityId)

        conversationalAIRepository.generateStreamUrl()
            .onSuccess {
                Logger.log("Received Stream URL response")
                observeConversationStream()
                setState { currentState ->
                    currentState.copy(
                        recommendedFollowUpQuestions = listOf(),
                        showStartNewSearchHeader = false
                    )
                }
            }
            .onFailure {
                Logger.log("Failed to fetch the stream URL -> ${it.message}")
            }

    }

    private fun onSubmitFeedbackClicked(event: ConversationalAIEvent.SubmitFeedback) {
        // Only the feedback type changes; analytics fire only when a bubble with that id was
        // found.
        val item = updateChatBubble(event.activityId, feedbackType = event.feedbackType)
        item?.let {
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.FEEDBACK_CLICKED, item)
        }
    }

    /**
     * Cancels the countdown so no further stop-generating bubbles are added, then marks the
     * question as failed and removes every stop-generating bubble.
     */
    private fun updateMessagesOnSystemError(itemWithSystemError: UIChatItem) {
        Logger.log("There is a system error received")
        countDownJob?.cancel()
        Logger.log("Timer is cancelled")
        conversationalAIRepository.ignoreActivity((itemWithSystemError.replyToId))
        updateChatBubble(
            id = itemWithSystemError.replyToId,
            bubbleType = BubbleType.SENDING_FAILED
        )
        removeChatBubble(bubbleType = BubbleType.STOP_GENERATING)
    }

    /**
     * The collector runs until the scope is cancelled or the flow ends; errors from upstream are
     * caught and logged, which ends collection without a disconnect item.
     */
    private fun observeConversationStream() {
        viewModelScope.launch(handler) {
            conversationalAIRepository.observeConversation
                .cancellable()
                .onStart {
                    Logger.log("Socket is connected")
                    isSocketConnected = true
                }
                .catch {
                    Logger.log("Conversation Stream Catch -> ${it.message}")
                }
                .mapNotNull { response ->
                    when (response) {
                        is ConversationRepoResponse.ConversationResponse -> {
                            // Keeps only typing activities and message activities that carry text,
                            // so empty messages never reach updateMessages.
                            val activities = response.conversationApiResponse?.activities ?: listOf()
                            return@mapNotNull ConversationRepoResponse.ConversationResponse(
                                conversationApiResponse = ConversationApiResponse(
                                        activities = activities.filter {
                                            // For example, a batch of one typing activity, one
                                            // message with text and one message with null text
                                            // reaches updateMessages with two activities.
                                            it.type == "typing" || (it.type == "message" && !it.text.isNullOrEmpty())
                                        })
                            )
                        }
                        is ConversationRepoResponse.Disconnect -> return@mapNotNull response
                    }
                }
                .collect {
                    when (it) {
                        is ConversationRepoResponse.ConversationResponse -> {
                            updateMessages(it.conversationApiResponse?.activities ?: listOf())
                        }

                        is ConversationRepoResponse.Disconnect -> {
                            Logger.log("Socket Disconnected")
                            // Clearing the flag makes the next query go through
                            // reconnectAndSubmitChatQuery.
                            isSocketConnected = false
                        }

                    }
                }
        }
    }

    private fun updateMessages(activities: List<ConversationApiResponse.Activity>) {

        // Converts the batch, which may also update follow-up suggestions as a side effect; a
        // batch that yields no chat items leaves the message list as it is.
        val messages = activities.toUIChatItems(conversationalAIRepository.conversationUserId())
        if (messages.isEmpty()) {
            return
        }

        // A received message containing any configured error keyword, compared without case, stops
        // processing of the whole batch: the question is marked failed and the list is not
        // replaced.
        val itemWithSystemError = messages.firstOrNull {
            ConversationalAISettings.systemErrorKeywords.any { keyword ->
                it.content.contains(keyword, true)
            } && it.bubbleType == BubbleType.RECEIVED
        }
        itemWithSystemError?.let {
            updateTypingState(false)
            updateMessagesOnSystemError(it)
            triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.SYSTEM_ERROR, itemWithSystemError)
            return
        }

        // check if received message belongs to the last question
        messages.firstOrNull {
            (it.bubbleType == BubbleType.RECEIVED) && it.replyToId == currentQuestion?.id
        }?.let {
            // A received reply to the current question records its id as the last received message
            // and removes the typing bubble.
            conversationalAIRepository.setLastReceivedMessageId(it.id)
            updateTypingState(false)
        }

        // The converted batch replaces the whole message list, so bubbles that exist only locally,
        // such as typing or starter prompts, are not carried over.
        setState { currentState ->
            currentState.copy(
                messages = messages
            )
        }

        triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_RECEIVED)
    }

    private suspend fun submitChatQuery(uiChatItem: UIChatItem) {
        // Set before sending so replies arriving during the call can already be matched to this
        // question.
        currentQuestion = uiChatItem
        updateTypingState(true)
        conversationalAIRepository
            .submitChatQuery(uiChatItem.content, conversationalAIRepository.conversationUserId())
            .onSuccess {
                // The countdown and reply matching use the server-assigned activity id, while the
                // local bubble keeps its generated id.
                it.activityId?.let { activityId ->
                    currentQuestion = uiChatItem.copy(id = activityId)
                    Logger.log("Query sent to socket")
                    shouldShowFeedbackButtons = true
                    startCountDown(activityId, activityId)
                    // MESSAGE_SENT reports the last message in the list rather than uiChatItem.
                    triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_SENT)
                }
            }
            .onFailure { throwable ->
                Logger.log("Query failed -> ${throwable.message}")
                currentQuestion = null
                updateTypingState(false)

                // On not-found the unsent bubble and the start-new-conversation bubble are
                // removed, a new conversation is opened, and the same text is submitted again as a
                // new query.
                if (throwable is ResourceNotFoundException) {
                    // create new conversation
                    Logger.log("Resource Not Found submitChatQuery")
                    removeChatBubble(uiChatItem.id, BubbleType.START_NEW_CONVERSATION)
                    val startNewSearchEvent = ConversationalAIEvent.StartNewSearch(activityId = "")
                    onStartNewTopicClicked(startNewSearchEvent)
                    Logger.log("New Conversation started after Resource Not Found submitChatQuery")
                    val submitQueryEvent = ConversationalAIEvent.SubmitQuery(query = uiChatItem.content)
                    onQuerySubmitted(submitQueryEvent)
                    Logger.log("Query resubmitted after Resource Not Found submitChatQuery")
                } else {
                    // Any other failure marks the bubble as failed so it can be resent, reporting
                    // non-delivery only if the bubble still exists.
                    updateChatBubble(
                        id = uiChatItem.id,
                        bubbleType = BubbleType.SENDING_FAILED
                    )?.let {
                        triggerAnalyticsEvent(
                            ConversationalAIAnalyticsEvent.MESSAGE_NOT_DELIVERED,
                            uiChatItem = it
                        )
                    }
                }


            }
    }

    /**
     * Ticks once a second up to the configured timeout. On each tick, while the question is still
     * current and no received bubble replies to it, a stop-generating bubble is shown; otherwise
     * the job ends. With a timeout of 3 and no reply, ticks at 1, 2 and 3 seconds each run
     * showStopGeneratingBubble.
     */
    private fun startCountDown(activityId: String, questionId: String) {
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            (1..ConversationalAISettings.receiveMessageTimeoutInSeconds).forEach { counter ->
                Logger.log("$counter. Countdown tick: ${Clock.System.now().toEpochMilliseconds()}")
                delay(1.seconds)
                // currentQuestion was re-keyed to activityId in submitChatQuery, so passing
                // activityId as questionId makes this check match until another question replaces
                // it.
                if (currentQuestion?.id == questionId && !_uiState.value.messages.any {
                        it.replyToId == activityId && it.bubbleType == BubbleType.RECEIVED
                    }) {
                    // stop generating
                    showStopGeneratingBubble(activityId)
                } else {
                    Logger.log(
                        "Activity = $activityId received the details. Stop generating will no longer shown"
                    )
                    return@launch
                }
            }
        }
    }

    private suspend fun reconnectAndSubmitChatQuery(uiChatItem: UIChatItem) {

        // A fresh stream URL is generated and observed before the send; the query goes out without
        // waiting for the connected flag.
        conversationalAIRepository.generateStreamUrl()
            .onSuccess {
                observeConversationStream()
                submitChatQuery(uiChatItem)
                Logger.log("Socket Reconnected, submitQuery performed")
            }
            .onFailure {
                // A failed reconnect marks the question failed and reports it. On not-found a new
                // conversation is also opened, but the query is not resubmitted.
                updateChatBubble(
                    id = uiChatItem.id,
                    bubbleType = BubbleType.SENDING_FAILED
                )?.let { item ->
                    triggerAnalyticsEvent(ConversationalAIAnalyticsEvent.MESSAGE_NOT_DELIVERED, item)
                }
                Logger.log("Socket url failed to be generated, submitQuery not performed")
                if (it is ResourceNotFoundException) {
                    // create new conversation
                    removeChatBubble(bubbleType = BubbleType.START_NEW_CONVERSATION)
                    Logger.log("Resource Not Found reconnectAndSubmitChatQuery")
                    val startNewSearchEvent = ConversationalAIEvent.StartNewSearch(activityId = "")
                    onStartNewTopicClicked(startNewSearchEvent)
                }
            }
    }

    private fun addChatBubble(
        uiChatItem: UIChatItem
    ) {
        // Appends, so new bubbles always go to the end of the list.
        setState { currentState ->
            currentState.copy(
                messages = currentState.messages + uiChatItem
            )
        }
    }

    /**
     * Fields left null keep their current values; a non-null activityId replaces the bubble's id.
     * It returns the changed copy, or null when no message has that id, and if several share the
     * id the last one changed is returned.
     */
    private fun updateChatBubble(
        id: String,
        replyToId: String? = null,
        bubbleType: BubbleType? = null,
        content: String? = null,
        feedbackType: FeedbackType? = null,
        activityId: String? = null
    ): UIChatItem? {
        var updatedItem: UIChatItem? = null
        setState { currentState ->
            currentState.copy(
                messages = currentState.messages.map {
                    if (it.id == id) {
                        it.copy(
                            id = activityId ?: it.id,
                            replyToId = replyToId ?: it.replyToId,
                            bubbleType = bubbleType ?: it.bubbleType,
                            content = content ?: it.content,
                            feedbackType = feedbackType ?: it.feedbackType
                        ).also { updatedItem = it }
                    } else {
                        it
                    }
                }
            )
        }

        return updatedItem
    }

    private fun removeChatBubble(
        activityId: String?,
        bubbleType: BubbleType? = null
    ) {

        // With no id and no type there is nothing to match, so it returns without changing state.
        if (activityId.isNullOrEmpty() && bubbleType == null) {
            Logger.log("Can't remove the activity = $activityId or the bubble type is null")
            return
        }

        // A message is removed if its id or replyToId equals activityId, or its type equals
        // bubbleType. For example, with a question bubble "q1" and a received bubble replying to
        // "q1", removeChatBubble("q1") removes both.
        setState { currentState ->
            currentState.copy(
                messages = currentState.messages.filterNot {
                    (it.replyToId == activityId || it.id == activityId) || it.bubbleType == bubbleType
                }
            )
        }

        Logger.log("Removed the activity = $activityId or the bubble type = $bubbleType")
    }

    /**
     * Removes every bubble of the given type, whatever its ids.
     */
    private fun removeChatBubble(
        bubbleType: BubbleType
    ) {
        setState { currentState ->
            currentState.copy(
                messages = currentState.messages.filterNot {
                    it.bubbleType == bubbleType
                }
            )
        }
        Logger.log("Removed the bubble type = $bubbleType")
    }

    /**
     * Keeps at most one typing bubble: one is added only when typing starts and none exists, and
     * it is removed only when typing stops and one exists.
     */
    private fun updateTypingState(isTyping: Boolean) {
        Logger.log("Typing state updated to $isTyping")
        val typingBubble = _uiState.value.messages.find {
            it.bubbleType == BubbleType.TYPING
        }
        if (!isTyping && typingBubble != null) {
            removeChatBubble(
                typingBubble.id,
                BubbleType.TYPING
            )
        } else if (isTyping && typingBubble == null) {
            addChatBubble(
                UIChatItem(
                    id = conversationalAIRepository.generateUniqueId(),
                    replyToId = "",
                    bubbleType = BubbleType.TYPING,
                    content = "",
                    feedbackType = FeedbackType.HIDDEN,
                    timeStamp = ""
                )
            )
        }
    }

    private fun addInitialPrompts() {
        // Launched without joining, so the caller continues before the prompts are added; old
        // prompts are removed first so they are not duplicated.
        viewModelScope.launch {
            removeExistingInitialPrompts()
            // The first prompt gets the curved bubble type and the rest the plain one, so with
            // three prompts the types are curved, plain, plain.
            ConversationalAISettings.initialPrompts.forEachIndexed { index, it ->
                addChatBubble(
                    UIChatItem(
                        id = conversationalAIRepository.generateUniqueId(),
                        replyToId = "",
                        bubbleType = if (index == 0) BubbleType.INITIAL_PROMPT_CURVED else BubbleType.INITIAL_PROMPT,
                        content = it,
                        feedbackType = FeedbackType.HIDDEN,
                        timeStamp = ""
                    )
                )
            }
        }
    }

    private fun setState(update: (ConversationalAIUIState) -> ConversationalAIUIState) {
        // Reads the current value, applies the update and writes it back, so each state change is
        // built from the latest state.
        _uiState.value = update(_uiState.value)
    }

    /**
     * Splits activities by sender: those from the conversation user become sent bubbles holding
     * the parsed query text, the rest become received bubbles with formatted text. An activity
     * without an id gets a generated one, and missing reply ids or timestamps become empty
     * strings.
     */
    private fun List<ConversationApiResponse.Activity>.toUIChatItems(conversationUserId: String): List<UIChatItem> {
        val items = mutableListOf<UIChatItem>()

        this.forEach { activity ->
            val id = activity.id ?: conversationalAIRepository.generateUniqueId()
            var feedbackType = FeedbackType.HIDDEN
            var content: String
            var bubbleType = BubbleType.SENT
            if (activity.from?.id == conversationUserId) {
                content = activity.text?.parseUserQuery()?.query ?: ""
            } else {
                // A non-user message whose text parses into follow-up questions replaces the
                // suggestions in the state and yields no chat bubble; null questions are dropped.
                val questionChoices =
                    activity.text?.parseFollowUpQuestions()?.followUpQuestions?.map { it?.question }
                if (questionChoices != null) {
                    setState { currentState ->
                        currentState.copy(
                            recommendedFollowUpQuestions = questionChoices.filterNotNull()
                        )
                    }
                    return@forEach
                }
                bubbleType = BubbleType.RECEIVED
                content = contentFormatter
                    .formatMessage(activity.text)
                // NA shows the feedback buttons and HIDDEN hides them.
                feedbackType = if (canShowFeedbackButtons(content)) FeedbackType.NA
                else FeedbackType.HIDDEN
            }

            items.add(
                UIChatItem(
                    id = id,
                    replyToId = activity.replyToId ?: "",
                    bubbleType = bubbleType,
                    content = content,
                    feedbackType = feedbackType,
                    timeStamp = activity.timestamp ?: ""
                )
            )
        }

        return items
    }

    private fun canShowFeedbackButtons(content: String): Boolean {
        // Matching ignores case; a message containing any configured info phrase never offers
        // feedback.
        val foundKeywords = ConversationalAISettings.infoMessagesList.filter {
            content.contains(it, true)
        }

        return if (shouldShowFeedbackButtons && foundKeywords.isEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * Returns the position of the first message with this id, or -1 when the id is null or no
     * message has it.
     */
    private fun getItemIndexByActivityId(id: String?): Int {
        id?.let { activityId ->
            _uiState.value.messages.indexOfFirst { it.id == activityId }.let {
                return it
            }
        }

        return -1
    }

    private fun triggerAnalyticsEvent(
        event: ConversationalAIAnalyticsEvent,
        uiChatItem: UIChatItem? = null,
        activityId: String? = null
    ) {
        // Nothing is reported while the message list is empty.
        val lastItem = _uiState.value.messages.lastOrNull()
        lastItem ?: return
        val isLastItemIsReceived = lastItem.bubbleType == BubbleType.RECEIVED

        // A received event is reported only when the newest message is a received bubble.
        if (event == ConversationalAIAnalyticsEvent.MESSAGE_RECEIVED && !isLastItemIsReceived) {
            return
        }

        // Sent and received events report the newest message; every other event reports the item
        // passed in, and the index falls back to activityId when there is no item.
        val chatItem =
            if (event == ConversationalAIAnalyticsEvent.MESSAGE_SENT || (event == ConversationalAIAnalyticsEvent.MESSAGE_RECEIVED && isLastItemIsReceived)) lastItem else uiChatItem
        val index = getItemIndexByActivityId(chatItem?.id ?: activityId)
        val conversationId = conversationalAIRepository.conversationId ?: ""

        when (event) {
            ConversationalAIAnalyticsEvent.MESSAGE_SUBMITTED -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onMessageSubmitted(
                        it,
                        conversationId,
                        index
                    )
                }
            }

            ConversationalAIAnalyticsEvent.MESSAGE_SENT -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onMessageSent(it, conversationId, index)
                }
            }

            ConversationalAIAnalyticsEvent.MESSAGE_NOT_DELIVERED -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onMessageNotDelivered(
                        it,
                        conversationId,
                        index
                    )
                }
            }

            ConversationalAIAnalyticsEvent.MESSAGE_RECEIVED -> {
                chatItem?.let {
                    // The reply is reported only if its question is still in the list; the
                    // response time is the gap between the two ISO-8601 timestamps in whole
                    // seconds, so a question at 10:00:00 answered at 10:00:07 reports "7".
                    val questionItem = _uiState.value.messages.firstOrNull { message ->
                        message.id == it.replyToId
                    } ?: return

                    conversationalAIAnalyticsEventListener?.onMessageReceived(
                        it,
                        conversationId,
                        index,
                        (it.timeStamp.toInstant() - questionItem.timeStamp.toInstant()).inWholeSeconds.toString()
                    )
                }
            }

            ConversationalAIAnalyticsEvent.SYSTEM_ERROR -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onSystemError(
                        it,
                        conversationId,
                        index
                    )
                }
            }

            ConversationalAIAnalyticsEvent.STOP_GENERATING_CLICKED -> {
                // This event is keyed by the passed activity id, not by a chat item.
                activityId?.let {
                    conversationalAIAnalyticsEventListener?.onStopGeneratingClicked(
                        it,
                        conversationId,
                        index
                    )
                }
            }

            ConversationalAIAnalyticsEvent.START_NEW_TOPIC_CLICKED -> {
                conversationalAIAnalyticsEventListener?.onStartNewTopicClicked()
            }

            ConversationalAIAnalyticsEvent.MESSAGE_TIMEOUT -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onMessageTimeout(
                        it,
                        conversationId,
                        index
                    )
                }
            }

            ConversationalAIAnalyticsEvent.FEEDBACK_CLICKED -> {
                chatItem?.let {
                    conversationalAIAnalyticsEventListener?.onFeedbackClicked(
                        it,
                        conversationId,
                        index
                    )
                }
            }
        }
    }
}
