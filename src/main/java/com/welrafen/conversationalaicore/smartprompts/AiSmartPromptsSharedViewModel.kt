/*
 * Exposes smart-prompt screen state and passes screen events to a state manager, all within one
 * coroutine scope. processEvent hands load requests to the manager, and uiState republishes the
 * manager's mutable state as a read-only flow. Building uiState reads the lazy manager, so the
 * manager and network client are created while this object is constructed. onDispose cancels the
 * shared scope.
 */
package com.welrafen.conversationalaicore.smartprompts

import com.welrafen.conversationalaicore.datasource.dify.DifyConfig
import com.welrafen.conversationalaicore.datasource.dify.DifyProvider
import com.welrafen.conversationalaicore.datasource.network.http.KtorClient
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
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

class AiSmartPromptsSharedViewModel(
    private val viewModelScope: CoroutineScope = MainScope(),
) {

    private val logClassName = this::class.simpleName

    private val networkClient: NetworkClient by lazy {
        KtorClient(HostManager())
    }

    // Every provider qualifier currently resolves to the Dify state manager
    private val stateManager: SmartPromptsScreenStateManager by lazy {
        when(ConversationalAISettings.currentAIProvider.qualifier) {
            else -> DifySmartPromptsScreenStateManager(DifyProvider(DifyConfig(), networkClient), viewModelScope)
        }
    }

    /**
     * The manager's state stays collected while subscribers exist and for 5 seconds after the last
     * one leaves, and initialState is the value seen before any emission.
     */
    val uiState: StateFlow<SmartPromptsScreenState> = stateManager.mutableUiState.asStateFlow()
        .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = SmartPromptsScreenState.initialState
    )

    fun processEvent(event: SmartPromptsScreenEvent) {
        when(event) {
            is SmartPromptsScreenEvent.LoadSmartPrompts -> {
                stateManager.fetchSmartPrompts(event.contextualInfo)
            }
        }
    }

    suspend fun onDispose() {
        CoreLogger.log("Disposing $logClassName")
        // Stops uiState's sharing and any coroutines in this scope, and a cancelled scope cannot
        // launch new work.
        viewModelScope.cancel("onDispose Called")
    }
}
