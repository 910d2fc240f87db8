/*
 * Composable lambdas that draw MainView from a MainState built with no arguments, a no-op action
 * handler and placeholder home content.
 */
package wbmd.mobile.dialer.ui.screens.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Ignores the state it receives and always shows fixed text.
 */
val homeContent: @Composable (MainState) -> Unit = { state ->
    Text(text = "Home content")
}

val mainViewPreview: @Composable () -> Unit = {
    MainView(
        state = MainState(),
        handleAction = {},
        homeContent = homeContent
    )
}
