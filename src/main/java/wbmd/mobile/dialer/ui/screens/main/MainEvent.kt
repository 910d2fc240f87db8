/*
 * Closed set of main-screen events: Back, choosing a HomeApp tab, and a loaded-page flag, so a
 * when over MainEvent can be exhaustive.
 */
package wbmd.mobile.dialer.ui.screens.main

sealed class MainEvent {
    data object Back : MainEvent()
    data class OnTabSelected(val app: HomeApp) : MainEvent()
    data class OnLoadedPage(val didLoaded: Boolean) : MainEvent()
}
