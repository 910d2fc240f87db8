/*
 * Connects the chat-threads screen to a provider-specific state manager. On first use it builds
 * either a LangGraph or a Dify manager, based on the current AI provider setting, and both options
 * share one network client and one cache manager. uiState re-exposes the manager's mutable state
 * to the screen, and processEvent sends each screen event to the matching manager call. onDispose
 * ends the scope that the manager and the shared flow run in.
 */
package com.welrafen.conversationalaicore.threads

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.datasource.ChatThreadsStateManager
import com.welrafen.conversationalaicore.datasource.dify.DifyConfig
import com.welrafen.conversationalaicore.datasource.dify.DifyProvider
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphConfig
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphProvider
import com.welrafen.conversationalaicore.datasource.network.http.KtorClient
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.datasource.preferences.createSettings
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.HostManager

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * MainScope is only the default. If a caller passes in a shared scope, onDispose cancels that
 * scope for every other user of it as well.
 */
class AiChatThreadsSharedViewModel(
    private val viewModelScope: CoroutineScope = MainScope()
) {
    private val logClassName = this::class.simpleName

    private val networkClient: NetworkClient by lazy { KtorClient(HostManager()) }
    private val aiHubCacheManager: AiHubCacheManager by lazy { AiHubCacheManager(createSettings()) }

    /**
     * The uiState initializer reads this during construction, so the provider is fixed when the
     * view model is created. Later changes to currentAIProvider do not switch managers. Any
     * qualifier other than LANGGRAPH falls through to Dify.
     */
    private val stateManager: ChatThreadsStateManager by lazy {
        if (ConversationalAISettings.currentAIProvider.qualifier == AIProviderType.LANGGRAPH.qualifier) {
            LangGraphChatThreadsStateManager(
                LangGraphProvider(LangGraphConfig(), networkClient),
                viewModelScope,
                aiHubCacheManager = aiHubCacheManager
            )
        } else {
            DifyChatThreadsStateManager(
                DifyProvider(DifyConfig(), networkClient),
                viewModelScope,
                aiHubCacheManager = aiHubCacheManager
            )
        }
    }

    /**
     * Stays subscribed upstream for 5000 ms after the last collector leaves, so short gaps such as
     * a configuration change do not restart it. It starts from the manager's value at construction
     * time.
     */
    val uiState: StateFlow<ChatThreadsScreenState> = stateManager.mutableUiState
        .asStateFlow()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000), stateManager.mutableUiState.value
        )

    /**
     * The when covers every subclass of the sealed type, so adding a new event needs a new branch
     * here.
     */
    fun processEvent(event: ChatThreadsScreenEvents) {
        when (event) {
            is ChatThreadsScreenEvents.FetchChatThreads -> stateManager.fetchThreads()
            is ChatThreadsScreenEvents.FetchNextPage -> stateManager.fetchNextPage()
            is ChatThreadsScreenEvents.RenameThread -> stateManager.renameThread(event.threadId, event.newName)
            is ChatThreadsScreenEvents.DeleteThread -> stateManager.deleteThread(event.threadId)
        }
    }

    suspend fun onDispose() {
        CoreLogger.log("Disposing $logClassName")
        // Cancels the view model's own scope, not the calling coroutine. After it, work launched
        // in the scope is cancelled at once, so an instance cannot be reused after disposal.
        viewModelScope.cancel("onDispose Called")
    }
}
