/*
 * Exposes home-screen state by forwarding every event to a shared view model tied to
 * viewModelScope, and reports analytics through an optional delegate. Categories are requested
 * during construction, and analytics calls do nothing until initializeDelegates supplies a
 * delegate.
 */
package com.welrafen.conversationalai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalaicore.home.AiHomeScreenEvent
import com.welrafen.conversationalaicore.home.AiHomeSharedViewModel
import com.welrafen.conversationalaicore.home.HomeScreenState
import kotlinx.coroutines.flow.StateFlow

class AiSearchHomeScreenViewModel : ViewModel() {

    /**
     * Stays null until initializeDelegates runs, and that call may set it back to null.
     */
    private var omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null

    private val aiHomeSharedViewModel: AiHomeSharedViewModel by lazy {
        AiHomeSharedViewModel(viewModelScope)
    }

    /**
     * Reading uiState here forces the lazy shared view model to be created during construction,
     * before the init block sends LoadCategories.
     */
    val uiState: StateFlow<HomeScreenState> = aiHomeSharedViewModel.uiState

    init {
        onEvent(AiHomeScreenEvent.LoadCategories)
    }

    fun onEvent(event: AiHomeScreenEvent) {
        aiHomeSharedViewModel.processEvent(event)
    }

    fun initializeDelegates(
        omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?
    ) {
        this.omnitureAnalyticsDelegate = omnitureAnalyticsDelegate
    }

    fun onResume() {
        omnitureAnalyticsDelegate?.sendOmnitureScreenEvent(
            ConversationalAIOmnitureAnalyticsEvent.AiScreenOpened
        )
    }

    /**
     * Sent as a deferred action event, and a null promptIndex is passed to byIndices unchanged.
     */
    fun triggerHomeScreenAnalytics(categoryIndex: Int, promptIndex: Int?) {
        omnitureAnalyticsDelegate?.sendOmnitureDeferredActionEvent(
            ConversationalAIOmnitureAnalyticsEvent.HomePageInitialPrompt.byIndices(
                categoryIndex = categoryIndex,
                promptIndex = promptIndex,
            )
        )
    }

}
