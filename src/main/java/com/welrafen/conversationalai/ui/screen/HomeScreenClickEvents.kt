/*
 * Closed set of click events the home screen can raise; only OpenChatScreen carries data, a
 * QuerySource, while the rest are data objects.
 */
package com.welrafen.conversationalai.ui.screen

import com.welrafen.conversationalai.data.QuerySource

sealed interface HomeScreenClickEvents {
    data class OpenChatScreen(val querySource: QuerySource) : HomeScreenClickEvents
    data object OnProfileButtonClicked : HomeScreenClickEvents

    data object OnBackButtonClicked : HomeScreenClickEvents

    data object OnCloseModalButtonClicked : HomeScreenClickEvents

    data object OnOpenChatThreads : HomeScreenClickEvents
}
