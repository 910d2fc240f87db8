/*
 * Holds chat-thread list state by forwarding events to a shared view model created on
 * viewModelScope, and requests the threads as soon as it is constructed. History-screen analytics
 * go through an optional delegate that stays null until initializeDelegates sets it, and until
 * then those events are skipped. When the view model is cleared, it still runs the shared model's
 * disposal.
 */
package com.welrafen.conversationalai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.conversationalai.analytics.SolraRenScreenState
import com.welrafen.conversationalai.analytics.ConversationalAISolraRenAnalyticsEvent
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalaicore.threads.AiChatThreadsSharedViewModel
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenEvents
import com.welrafen.conversationalaicore.threads.ChatThreadsScreenState
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChatThreadsViewModel : ViewModel() {

    private var omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null

    private val aiChatThreadsSharedViewModel = AiChatThreadsSharedViewModel(viewModelScope)

    val uiState: StateFlow<ChatThreadsScreenState> = aiChatThreadsSharedViewModel.uiState

    init {
        processEvent(ChatThreadsScreenEvents.FetchChatThreads)
    }

    fun initializeDelegates(
        omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?
    ) {
        this.omnitureAnalyticsDelegate = omnitureAnalyticsDelegate
    }

    /**
     * Does nothing when no delegate has been set.
     */
    fun sendSolraRenEvent(screenState: SolraRenScreenState) {
        omnitureAnalyticsDelegate?.sendSolraRenScreenEvent(
            ConversationalAISolraRenAnalyticsEvent.HistoryScreenOpened(
                screenState = screenState
            )
        )
    }

    fun processEvent(event: ChatThreadsScreenEvents) {
        aiChatThreadsSharedViewModel.processEvent(event)
    }

    override fun onCleared() {
        super.onCleared()
        // NonCancellable replaces the scope's Job as parent, so onDispose still runs even if
        // viewModelScope has already been cancelled when onCleared executes.
        viewModelScope.launch(NonCancellable) {
            aiChatThreadsSharedViewModel.onDispose()
        }
    }
}
