/*
 * Front door of the chat feature: UI code sends ConversationalAIEvent values to processEvent,
 * which forwards each one to a ChatScreenStateManager, and it observes the resulting
 * ChatScreenState through uiState. The manager is built on first use for either the LangGraph or
 * the Dify provider, depending on the configured provider, and whichever one is built uses the
 * single lazily created network client. Connectivity watching starts at construction and feeds the
 * core event listener, while logging events get settings and device fields added before they are
 * forwarded. All coroutine work lives in viewModelScope, so onDispose must be called to stop it.
 */
package com.welrafen.conversationalaicore.chat

import com.welrafen.conversationalaicore.ConversationalAIEvent
import com.welrafen.conversationalaicore.analytics.ConversationalAIAnalyticsEventListener
import com.welrafen.conversationalaicore.datasource.AIProviderType
import com.welrafen.conversationalaicore.datasource.ChatScreenStateManager
import com.welrafen.conversationalaicore.datasource.dify.DifyConfig
import com.welrafen.conversationalaicore.datasource.dify.DifyProvider
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphConfig
import com.welrafen.conversationalaicore.datasource.langgraph.LangGraphProvider
import com.welrafen.conversationalaicore.datasource.network.http.KtorClient
import com.welrafen.conversationalaicore.datasource.network.http.NetworkClient
import com.welrafen.conversationalaicore.error.ConversationalAIApiErrorListener
import com.welrafen.conversationalaicore.listener.ConversationalAICoreEventListener
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.utils.ConversationalAISettings
import com.welrafen.conversationalaicore.utils.HostManager
import com.welrafen.conversationalaicore.utils.computedRegId
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.getPlatformType
import com.welrafen.conversationalaicore.getPlatformVersion

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Shared ViewModel for AI chat functionality.
 *
 * Manages the chat interaction state and provides methods to process user events
 * and subscribe to state changes.
 *
 * @property viewModelScope The coroutine scope for this shared view model
 * @property uiState The current state flow of the chat screen
 */
class AiChatSharedViewModel(
    internal val viewModelScope: CoroutineScope,
) {

    private val logClassName = this::class.simpleName
    /**
     * Created once per instance and lower-cased, so every non-LangGraph log event sent from this
     * instance carries the same value.
     */
    private val correlationId: String = generateUniqueId().lowercase()
    /**
     * Built only when the provider is constructed inside chatScreenStateManager, and handed to
     * that provider.
     */
    private val networkClient: NetworkClient by lazy {
        KtorClient(HostManager())
    }

    /**
     * The provider setting is read only on first access, which happens during construction through
     * uiState, so changing ConversationalAISettings.currentAIProvider later does not switch an
     * existing instance. Any qualifier other than the LangGraph one, including unknown values,
     * selects Dify.
     */
    internal val chatScreenStateManager: ChatScreenStateManager by lazy {
        if (ConversationalAISettings.currentAIProvider.qualifier == AIProviderType.LANGGRAPH.qualifier) {
            LangGraphChatScreenStateManager(
                provider = LangGraphProvider(LangGraphConfig(), networkClient),
                viewModelScope = viewModelScope,
            )
        } else {
            DifyChatScreenStateManager(
                provider = DifyProvider(DifyConfig(), networkClient),
                viewModelScope = viewModelScope,
            )
        }
    }

    /**
     * Declared before uiState, so connectivity collection is launched in viewModelScope before the
     * state manager is first built; the callback reads the manager only when a status actually
     * arrives.
     */
    private val connectivityCache: DeviceConnectivityCache = observeDeviceConnectivity()

    /**
     * UI state for the chat configured as a StateFlow.
     *
     * StateFlow sharing:
     * - Only one upstream collector is active while [uiState] has subscribers.
     * - Each new subscriber to [uiState] immediately receives the latest upstream value.
     * - The upstream collection is cancelled 5 seconds after the last [uiState] subscriber disappears.
     * - Uses [ChatScreenState.initialState] as the initial value until the first upstream emission.
     */
    val uiState: StateFlow<ChatScreenState> = chatScreenStateManager.mutableUiState
        .asStateFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ChatScreenState.initialState
        )

    /**
     * MainScope pairs a supervisor job with the main dispatcher, so this instance's work runs on
     * the main thread until onDispose cancels it.
     */
    constructor() : this(MainScope())

    /**
     * Routes each event type to its matching state manager call; logging events are enriched here
     * first, and ReadMore is ignored.
     */
    fun processEvent(event: ConversationalAIEvent) {
        when (event) {
            is ConversationalAIEvent.SubmitQuery -> {
                chatScreenStateManager.sendQuery(event)
            }

            is ConversationalAIEvent.ResendQuery -> {
                chatScreenStateManager.resendQuery(event)
            }

            is ConversationalAIEvent.StopGenerating -> {
                chatScreenStateManager.stopGenerating(event)
            }

            is ConversationalAIEvent.StopStreaming -> {
                chatScreenStateManager.stopStreaming(event)
            }

            is ConversationalAIEvent.FetchHistory -> {
                chatScreenStateManager.fetchConversationHistory(event)
            }

            is ConversationalAIEvent.SubmitFeedback -> {
                chatScreenStateManager.submitFeedback(event)
            }

            is ConversationalAIEvent.StartNewConversation -> {
                chatScreenStateManager.onStartNewConversationInitiated(event)
            }

            is ConversationalAIEvent.SubmitFollowUpQuestion -> {
                chatScreenStateManager.submitFollowUpQuestion(event)
            }

            is ConversationalAIEvent.AdsFailedToLoad -> {
                chatScreenStateManager.onAdsFailedToLoad(event)
            }

            is ConversationalAIEvent.AdsRequested -> {
                chatScreenStateManager.onAdsRequested(event)
            }

            is ConversationalAIEvent.AdsLoaded -> {
                chatScreenStateManager.onAdsLoaded(event)
            }

            is ConversationalAIEvent.CopyContent -> {
                chatScreenStateManager.onCopyContent(event)
            }

            is ConversationalAIEvent.ShareContent -> {
                chatScreenStateManager.onShareContent(event)
            }

            is ConversationalAIEvent.DownloadConversation -> {
                chatScreenStateManager.onDownloadConversation(event)
            }

            is ConversationalAIEvent.LogConversationalAIEvent -> {
                logAIEvent(event)
            }

            is ConversationalAIEvent.ReadMore -> {
                // Read-more events are not handled here.
            }
        }
    }

    /**
     * Registers analytics event callbacks.
     *
     * @param listener Listener for analytics events
     */
    fun setAnalyticsEventsListener(
        listener: ConversationalAIAnalyticsEventListener?,
    ) {
        chatScreenStateManager.conversationalAIAnalyticsEventListener =
            listener
    }

    /**
     * Replaces any previously set API error listener on the state manager; passing null clears it.
     */
    fun setApiErrorListener(
        listener: ConversationalAIApiErrorListener?,
    ) {
        chatScreenStateManager.conversationalAIApiErrorListener =
            listener
    }

    /**
     * Registers a core event listener.
     *
     * Emits the last cached connectivity status, if any, to the new listener as an initial update.
     */
    fun setCoreEventListener(
        listener: ConversationalAICoreEventListener?,
    ) {
        chatScreenStateManager.conversationalAICoreEventListener = listener
        // Replays only when a status has already been observed, and a null listener skips the
        // replay; later changes are pushed by the connectivity callback.
        connectivityCache.lastKnownStatus?.let { isDeviceOnline ->
            listener?.onDeviceConnectionStatusChanged(isDeviceOnline)
        }
    }

    /**
     * Builds a new map from the request's properties with settings and device fields added,
     * overwriting any caller values under the same keys, then submits a copy of the request, so
     * the caller's map is not changed.
     */
    private fun logAIEvent(event: ConversationalAIEvent.LogConversationalAIEvent) {
        val isLangGraph = ConversationalAISettings.currentAIProvider == AIProviderType.LANGGRAPH
        val eventRequest = event.eventLogRequest
        val eventProperties = event.eventLogRequest.eventProperties.toMutableMap()
        eventProperties["regId"] =
            computedRegId(ConversationalAISettings.currentAIProvider)
        eventProperties["countryCode"] = ConversationalAISettings.countryCode
        eventProperties["specialityId"] = ConversationalAISettings.specialtyId
        eventProperties["professionId"] = ConversationalAISettings.professionId
        eventProperties["messageChannel"] = "Mobile App"
        // LangGraph events carry no correlationId key at all.
        if (!isLangGraph) {
            eventProperties["correlationId"] = correlationId
        }
        eventProperties["appVersion"] = ConversationalAISettings.appVersion
        eventProperties["osVersion"] = getPlatformVersion()
        // LangGraph receives the platform name exactly as the enum spells it; other providers
        // receive it lower-cased.
        val platformValue = getPlatformType().name
            .let { if (isLangGraph) it else it.lowercase() }
        eventProperties["platform"] = platformValue

        chatScreenStateManager.submitLogEvent(
            eventRequest.copy(eventProperties = eventProperties)
        )
    }

    /**
     * Cancels the caller's coroutine and then viewModelScope, which stops connectivity collection
     * and uiState sharing. Cancelling the current context does not throw, so the second cancel
     * still runs. New work launched in the cancelled scope afterwards will not run, so the
     * instance cannot be reused.
     */
    suspend fun onDispose() {
        CoreLogger.log("Disposing $logClassName")
        currentCoroutineContext().cancel(CancellationException("onDispose Called"))
        viewModelScope.cancel("onDispose Called")
    }
}
