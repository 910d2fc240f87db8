/*
 * Wraps a shared core view model built on viewModelScope, exposes its UI state, forwards UI events
 * to it, and registers itself as that core's analytics listener. Each listener callback sends an
 * Omniture event through the interactions object given to onCreate. The feedback, received,
 * not-delivered, timeout and system-error callbacks also build a GA event, send it, and log it to
 * the AI server as a LogConversationalAIEvent passed back through onEvent. onCreate must run
 * before the feedback or received callbacks, because they read the lateinit gaEventName.
 */
package com.welrafen.conversationalai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.ui.bottomsheet.ConversationalAIInteractions
import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.ConversationalAISharedViewModel
import com.welrafen.conversationalaicore.ConversationalAIUIState
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.models.FeedbackType
import com.welrafen.conversationalaicore.models.UIChatItem
import com.welrafen.conversationalaicore.utils.CommonStateFlow
import com.welrafen.conversationalaicore.utils.ConversationalAIAnalyticsEventListener

class ConversationalAIViewModel: ViewModel(), ConversationalAIAnalyticsEventListener {

    /**
     * Set only by onCreate; because it is nullable, every send below is a safe call and is
     * silently dropped while it is null, though server logging still happens.
     */
    private var conversationalAIInteractions: ConversationalAIInteractions? = null
    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException; only
     * onFeedbackClicked and onMessageReceived read it, while the error and timeout events use
     * fixed names.
     */
    private lateinit var gaEventName: String
    /**
     * Handed viewModelScope, so any coroutine it launches in that scope is cancelled when this
     * view model is cleared.
     */
    private val conversationalAISharedViewModel: ConversationalAISharedViewModel by lazy {
        ConversationalAISharedViewModel(viewModelScope)
    }

    /**
     * This initializer reads the lazy property, so the shared view model is in fact created during
     * construction, before the init block runs.
     */
    val uiState: CommonStateFlow<ConversationalAIUIState> = conversationalAISharedViewModel.uiState

    init {
        // Makes the override methods below the callbacks the shared view model reports analytics
        // through.
        conversationalAISharedViewModel.setConversationalAIAnalyticsEventListener(this)
    }

     /**
      * UI events and the server log requests built in logEventToAIServer both reach the shared
      * view model through this one method.
      */
     fun onEvent(event: ConversationalAIEvent) {
        conversationalAISharedViewModel.onEvent(event)
    }

    /**
     * Passing null interactions disables all Omniture and GA sends; calling it again replaces both
     * values.
     */
    fun onCreate(conversationalAIInteractions: ConversationalAIInteractions?, gaEventName: String) {
        this.conversationalAIInteractions = conversationalAIInteractions
        this.gaEventName = gaEventName
    }

    fun onResume() {
        conversationalAIInteractions?.sendOmnitureScreenEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.AI_SCREEN_OPENED
            )
        )
    }

    /**
     * Unlike the other callbacks this sends a deferred action event, and it uses neither the url
     * nor the chat item.
     */
    fun onLinkClicked(url: String?, chatItem: UIChatItem) {
        conversationalAIInteractions?.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.OPEN_URL
            )
        )
    }

    /**
     * Any feedback type other than GOOD, including BAD, NA or null, is reported as a dislike in
     * Omniture, while the GA feedback string below still distinguishes "dislike" from "na".
     */
    override fun onFeedbackClicked(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = if (chatItem.feedbackType == FeedbackType.GOOD)
                    ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FEEDBACK_LIKE
                else ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FEEDBACK_DISLIKE
            )
        )
        // Response time is fixed at "0" for feedback, since no timing is supplied to this
        // callback.
        val gaScreenEvent = ConversationalAIGAAnalyticsEvent(
            eventName = gaEventName,
            item = chatItem,
            conversationId = conversationId,
            feedback = feedbackStatusString(chatItem.feedbackType),
            question = questionOfAnswer(chatItem.replyToId),
            responseTime = "0"
        )
        conversationalAIInteractions?.sendGAEvent(gaScreenEvent)
        logEventToAIServer(gaScreenEvent)
    }

    override fun onMessageNotDelivered(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.MESSAGE_NOT_DELIVERED_ERROR
            )
        )
        // Uses a fixed event name, so unlike the feedback and received callbacks it does not
        // depend on onCreate having set gaEventName.
        val gaScreenEvent1 = ConversationalAIGAAnalyticsEvent(
            eventName = "ConvSearchError",
            item = chatItem,
            conversationId = conversationId,
            question = questionOfAnswer(chatItem.replyToId),
            errorType = "not-delivered"
        )
        conversationalAIInteractions?.sendGAEvent(gaScreenEvent1)
        logEventToAIServer(gaScreenEvent1)
    }

    override fun onMessageReceived(chatItem: UIChatItem, conversationId: String, index: Int, responseTime: String) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.ANSWER_RECEIVED
            )
        )
        // Same shape as the feedback event, but carries the responseTime string passed in by the
        // caller instead of "0".
        val gaScreenEvent = ConversationalAIGAAnalyticsEvent(
            eventName = gaEventName,
            item = chatItem,
            conversationId = conversationId,
            feedback = feedbackStatusString(chatItem.feedbackType),
            question = questionOfAnswer(chatItem.replyToId),
            responseTime = responseTime
        )
        conversationalAIInteractions?.sendGAEvent(gaScreenEvent)
        logEventToAIServer(gaScreenEvent)
    }

    override fun onMessageSent(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.QUERY_SUCCESSFULLY_SENT_TO_CHAT_BOT
            )
        )
    }

    override fun onMessageSubmitted(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.QUERY_SUBMITTED
            )
        )
    }

    override fun onMessageTimeout(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.TIMEOUT_ERROR
            )
        )
        // Carries no feedback, response time or error type, only the chat item, conversation and
        // its question.
        val gaScreenEvent = ConversationalAIGAAnalyticsEvent(
            eventName = "ConvSearchTimeOut",
            item = chatItem,
            conversationId = conversationId,
            question = questionOfAnswer(chatItem.replyToId)
        )
        conversationalAIInteractions?.sendGAEvent(gaScreenEvent)
        logEventToAIServer(gaScreenEvent)
    }

    override fun onStartNewTopicClicked() {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.START_NEW_CONVERSATION
            )
        )
    }

    /**
     * Reported to Omniture only; the activity and conversation ids and the index are not included.
     */
    override fun onStopGeneratingClicked(activityId: String, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.STOP_GENERATING_CLICKED
            )
        )
    }

    override fun onSystemError(chatItem: UIChatItem, conversationId: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.SYSTEM_ERROR
            )
        )
        // Shares the "ConvSearchError" name with the not-delivered event and is told apart only by
        // errorType.
        val gaScreenEvent = ConversationalAIGAAnalyticsEvent(
            eventName = "ConvSearchError",
            item = chatItem,
            conversationId = conversationId,
            question = questionOfAnswer(chatItem.replyToId),
            errorType = "systemError"
        )
        conversationalAIInteractions?.sendGAEvent(gaScreenEvent)
        logEventToAIServer(gaScreenEvent)
    }

    /**
     * Positions 0, 1 and 2 map to follow-up questions 1, 2 and 3; for example index 1 gives
     * FOLLOW_UP_QUESTION_2, while index 5 or -1 falls back to FOLLOW_UP_QUESTION_1.
     */
    override fun onFollowUpQuestionClicked(question: String, index: Int) {
        conversationalAIInteractions?.sendOmnitureStandaloneActionEvent(
            ConversationalAIOmnitureAnalyticsEvent(
                eventType = when (index) {
                    0 -> ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FOLLOW_UP_QUESTION_1
                    1 -> ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FOLLOW_UP_QUESTION_2
                    2 -> ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FOLLOW_UP_QUESTION_3
                    else -> ConversationalAIOmnitureAnalyticsEvent.AnalyticsEventType.FOLLOW_UP_QUESTION_1
                }
            )
        )
    }

    /**
     * Null is treated as NA, so both null and NA give "na"; GOOD gives "like" and BAD gives
     * "dislike".
     */
    private fun feedbackStatusString(feedbackType: FeedbackType?): String {
        return when(feedbackType ?: FeedbackType.NA) {
            FeedbackType.GOOD -> "like"
            FeedbackType.BAD -> "dislike"
            else -> "na"
        }
    }
    /**
     * Scans the messages in the current UI state for the first one whose id equals replyToId and
     * returns its content, or null if no message matches.
     */
    private fun questionOfAnswer(replyToId: String?): String? {
        return uiState.value.messages.find { it.id == replyToId }?.content
    }

    /**
     * Builds the server log from the same GA event that was just sent, so the two always share an
     * event name and attribute keys.
     */
    private fun logEventToAIServer(gaScreenEvent: ConversationalAIGAAnalyticsEvent) {
        // Keys come from additionalInfo() and values from additionalInfo(true); null keys are
        // dropped, and a key with no string value in the second result is logged as "".
        val request = EventLogRequest(
            eventName = gaScreenEvent.eventName,
            attributes = gaScreenEvent.additionalInfo().keySet().filterNotNull().associateWith { key ->
                gaScreenEvent.additionalInfo(true).getString(key).orEmpty() }
        )
        onEvent(ConversationalAIEvent.LogConversationalAIEvent(request))
    }

} //end of class
