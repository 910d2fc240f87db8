/*
 * Names each app bar button click as one singleton event in a closed set, so a when over them can
 * be exhaustive without an else branch.
 */
package com.welrafen.conversationalai.ui.navigation

sealed interface AppBarClickEvents {
    data object OnProfileButtonClicked: AppBarClickEvents
    data object OnChatThreadsButtonClicked: AppBarClickEvents
    data object OnCloseModalButtonClicked: AppBarClickEvents
    data object OnNewChatButtonClicked: AppBarClickEvents
    data object OnDownloadButtonClicked: AppBarClickEvents
    data object OnBackButtonClicked: AppBarClickEvents
}
