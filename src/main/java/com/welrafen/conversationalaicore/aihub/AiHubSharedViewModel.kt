/*
 * Connects the UI to the hub state holder. It builds the network client, cache and LangGraph
 * provider, passes each screen event to the matching fetch call, and exposes the resulting state
 * as a StateFlow. All of this work runs in the injected scope, which the no-argument constructor
 * sets to MainScope. Cancelling that scope in onDispose stops the sharing and ends the instance's
 * use.
 */
package com.welrafen.conversationalaicore.aihub

import com.welrafen.conversationalaicore.aihub.cache.AiHubCacheManager
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphConfig
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphProvider
import com.welrafen.conversationalaicore.datasource.network.http.KtorClient
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.datasource.preferences.createSettings
import com.welrafen.conversationalaicore.logging.CoreLogger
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

class AiHubSharedViewModel(private val viewModelScope: CoroutineScope) {

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed child coroutine
     * does not cancel the others.
     */
    constructor() : this(MainScope())

    /**
     * Runtime class name, used only in the dispose log line; simpleName may be null, which the
     * string template prints as "null".
     */
    private val logClassName = this::class.simpleName

    private val networkClient: NetworkClient by lazy {
        KtorClient(hostManager = HostManager())
    }
    private val cacheManager: AiHubCacheManager by lazy {
        AiHubCacheManager(createSettings())
    }
    private val stateManager: AiHubScreenStateManager by lazy {
        AiHubStateManager(
            provider = LangGraphProvider(
                config = LangGraphConfig(),
                networkClient = networkClient,
            ),
            cacheManager = cacheManager,
            viewModelScope = viewModelScope,
        )
    }

    /**
     * Building uiState reads stateManager, so the provider, network client and cache are created
     * when the view model is constructed. Upstream collection stops five seconds after the last
     * subscriber leaves and restarts on the next subscriber, and initialState is shown until the
     * first value arrives.
     */
    val uiState: StateFlow<AiHubScreenState> =
        stateManager.mutableUiState.asStateFlow()
            .stateIn(viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                AiHubScreenState.initialState)


    /**
     * Copies each event's fields unchanged into the state manager method of the same kind; loading
     * and state updates happen there, not here.
     */
    fun processEvent(event: AiHubScreenEvent) {
        when (event) {
            is AiHubScreenEvent.FetchHubContent -> stateManager.fetchHubContent(
                homePageId = event.homePageId,
                numPeerDriven = event.numPeerDriven,
                numCurated = event.numCurated,
                numEventDriven = event.numEventDriven,
                numFeedCards = event.numFeedCards,
                numRecentActivities = event.numRecentActivities
            )
            is AiHubScreenEvent.FetchFeedCards -> stateManager.fetchFeedCards(
                homePageId = event.homePageId,
                numFeedCards = event.numFeedCards
            )
            is AiHubScreenEvent.FetchLatestPDQs -> stateManager.fetchLatestPdqs(
                numPeerDriven = event.numPeerDriven,
                numCurated = event.numCurated,
                numEventDriven = event.numEventDriven
            )
            is AiHubScreenEvent.FetchRecentActivities -> stateManager.fetchRecentActivities(
                numRecents = event.numRecents
            )
        }
    }

    /**
     * Cancels viewModelScope, after which the instance can't be reused because uiState is shared
     * in that scope. The calling coroutine goes on.
     */
    suspend fun onDispose() {
        CoreLogger.log("Disposing $logClassName")
        viewModelScope.cancel("onDispose Called")
    }
}
