/*
 * Declares the contract for the chat screen's state holder. It inherits a coroutine scope, a
 * mutable UI state flow of ChatScreenState and a local data source from StateManager. Each user
 * action arrives as its own ConversationalAIEvent subtype with a matching method. Three optional
 * listeners, for API errors, core events and analytics, can be attached or cleared at any time.
 */
package com.welrafen.conversationalaicore.datasource

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.chat.ChatScreenState
import com.welrafen.conversationalaicore.datasource.network.dto.EventLogRequest
import com.welrafen.conversationalaicore.error.ConversationalAIApiErrorListener
import com.welrafen.conversationalaicore.listener.ConversationalAICoreEventListener

/**
 * Implementers share one MutableStateFlow<ChatScreenState>, so every handler below reports its
 * outcome by updating that flow.
 */
internal interface ChatScreenStateManager : StateManager<ChatScreenState> {
    /**
     * Nullable, so callers must allow for no listener being attached.
     */
    var conversationalAIApiErrorListener: ConversationalAIApiErrorListener?
    var conversationalAICoreEventListener: ConversationalAICoreEventListener?
    var conversationalAIAnalyticsEventListener: ConversationalAIAnalyticsEventListener?
    fun sendQuery(event: ConversationalAIEvent.SubmitQuery)
    fun resendQuery(event: ConversationalAIEvent.ResendQuery)
    fun fetchConversationHistory(event: ConversationalAIEvent.FetchHistory)
    fun submitFollowUpQuestion(event: ConversationalAIEvent.SubmitFollowUpQuestion)
    fun onShareContent(event: ConversationalAIEvent.ShareContent)
    fun onCopyContent(event: ConversationalAIEvent.CopyContent)
    fun onAdsFailedToLoad(event: ConversationalAIEvent.AdsFailedToLoad)
    fun onAdsLoaded(event: ConversationalAIEvent.AdsLoaded)
    fun onAdsRequested(event: ConversationalAIEvent.AdsRequested)
    /**
     * Ad load, request and failure signals go through this same manager as the chat actions.
     */
    fun onDownloadConversation(event: ConversationalAIEvent.DownloadConversation)
    fun onStartNewConversationInitiated(event: ConversationalAIEvent.StartNewConversation)
    fun stopGenerating(event: ConversationalAIEvent.StopGenerating)
    fun stopStreaming(event: ConversationalAIEvent.StopStreaming)
    fun submitFeedback(event: ConversationalAIEvent.SubmitFeedback)
    /**
     * Unlike the other methods, this takes a ready network DTO rather than a UI event.
     */
    fun submitLogEvent(eventLogRequest: EventLogRequest)
}
