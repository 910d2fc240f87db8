/*
 * Builds the home screen's state manager for the configured AI provider and exposes that manager's
 * state as a StateFlow. Because uiState reads stateManager while the object is constructed, the
 * lazy choice between a LangGraph and a Dify manager is made at construction, and both use one
 * Ktor client. Events pass through processEvent to the manager, which updates the mutable state
 * that uiState mirrors. onDispose cancels the scope, which ends launched fetches and the shared
 * state.
 */
package com.welrafen.conversationalaicore.home

import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.datasource.dify.DifyConfig
import com.welrafen.conversationalaicore.datasource.dify.DifyProvider
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphConfig
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphProvider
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

class AiHomeSharedViewModel(private val viewModelScope: CoroutineScope) {
    /**
     * Without a scope argument, MainScope is used, so work runs on the main dispatcher until
     * onDispose cancels it.
     */
    constructor() : this(MainScope())

    private val logClassName = this::class.simpleName
    private val networkClient: NetworkClient by lazy { KtorClient(HostManager()) }
    private val stateManager: HomeScreenStateManager by lazy {
        // Providers are compared by qualifier, and any provider other than LangGraph falls back to
        // the Dify manager.
        if (ConversationalAISettings.currentAIProvider.qualifier == AIProviderType.LANGGRAPH.qualifier) {
            LangGraphHomeScreenStateManager(
                LangGraphProvider(LangGraphConfig(), networkClient),
                viewModelScope
            )
        } else {
            DifyHomeScreenStateManager(
                provider = DifyProvider(DifyConfig(), networkClient),
                viewModelScope = viewModelScope
            )
        }
    }

     /**
      * WhileSubscribed(5000) keeps sharing active for five seconds after the last collector
      * leaves. Until sharing starts, collectors see initialState.
      */
     val uiState: StateFlow<HomeScreenState> =
        stateManager.mutableUiState
            .asStateFlow()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = HomeScreenState.initialState
            )

    /**
     * The when covers the sealed AiHomeScreenEvent, so a new event subclass needs a branch here.
     */
    fun processEvent(event: AiHomeScreenEvent) {
        when (event) {
            AiHomeScreenEvent.LoadCategories -> {
                loadCategories()
            }
        }
    }

    private fun loadCategories() {
        stateManager.fetchCategoryPrompts()
    }

    suspend fun onDispose() {
        CoreLogger.log("Disposing $logClassName")

        // After cancellation, later launches in this scope never run, so the view model cannot be
        // reused.
        viewModelScope.cancel("onDispose Called")
    }
}
