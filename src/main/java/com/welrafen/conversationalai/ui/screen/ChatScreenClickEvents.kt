/*
 * Closed set of chat screen click events; being sealed, a when over them can be exhaustive without
 * an else branch.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation

sealed interface ChatScreenClickEvents {

    /**
     * The only event here that carries a payload.
     */
    data class OnUrlNavigationRequested(val navigation: AiSearchLinkNavigation) : ChatScreenClickEvents

    data object OnOpenChatThreads : ChatScreenClickEvents

    data object OnBackButtonClicked : ChatScreenClickEvents

    data object OnNewChatButtonClicked : ChatScreenClickEvents

    data object OnCloseModalButtonClicked : ChatScreenClickEvents
}
