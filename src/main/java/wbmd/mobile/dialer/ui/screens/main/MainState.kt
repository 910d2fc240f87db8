/*
 * Immutable screen state that starts on DIALER and not loading.
 */
package wbmd.mobile.dialer.ui.screens.main

data class MainState(
    val selectedApp: HomeApp = HomeApp.DIALER,
    val isLoading: Boolean = false
)
