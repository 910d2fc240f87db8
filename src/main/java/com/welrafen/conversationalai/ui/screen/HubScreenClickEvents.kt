/*
 * Defines the closed set of user actions the hub screen can emit, each either a payload-free data
 * object or a data class carrying the ids, uris or titles a handler needs. Because the interface
 * is sealed, every exhaustive `when` over it must be updated whenever a subtype is added.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.data.QuerySource

sealed interface HubScreenClickEvents {
    data class OpenChatScreen(val querySource: QuerySource) : HubScreenClickEvents
    data object OnOpenChatThreads : HubScreenClickEvents
    data class OnOpenExistingThread(val conversationId: String) : HubScreenClickEvents
    data object OnCloseModalButtonClicked : HubScreenClickEvents
    data object OnDrugDatabaseRequested : HubScreenClickEvents
    data class OnSurveyCardTapped(val uri: String) : HubScreenClickEvents
    /**
     * Data class equality compares all constructor values, so two taps on the same card yield
     * equal events.
     */
    data class OnEditorialCardTapped(val itemId: String, val uri: String) : HubScreenClickEvents
    data class OnTopicSynthesisCardTapped(val itemId: String) : HubScreenClickEvents
    data class OnCmeCardTapped(val itemId: String, val uri: String) : HubScreenClickEvents
    /**
     * These quiz and deep-dive events key on contentId where the other card events use itemId.
     */
    data class OnFastFiveQuizCardTapped(val contentId: String, val uri: String, val title: String) : HubScreenClickEvents
    data class OnDeepDiveCardTapped(val contentId: String, val uri: String, val title: String) : HubScreenClickEvents
    data class OnShareFeedItem(val itemId: String, val title: String, val uri: String) : HubScreenClickEvents
    data object OnProfileButtonClicked : HubScreenClickEvents
    data object OnRefresh : HubScreenClickEvents
    data object OnMyInvitationTapped : HubScreenClickEvents
    data object OnBackButtonClicked : HubScreenClickEvents
}
