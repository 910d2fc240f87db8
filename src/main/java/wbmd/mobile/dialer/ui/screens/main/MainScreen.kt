/*
 * Hosts the main screen. MainScreen collects the view model's state and wraps MainView in a titled
 * Page, sending page-load and tab-selection callbacks to processEvents as MainEvent values.
 * MainView itself holds no state.
 */
package wbmd.mobile.dialer.ui.screens.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.dialer.ui.theme.DialerTheme

@Composable
fun MainScreen(
    model: MainScreenViewModel,
    content: @Composable (MainState) -> Unit
) {
    // Each emission of the state flow recomposes this screen, so content always gets the latest
    // MainState.
    val state by model.state.collectAsState()
    // The load callback is remembered per model, so Page gets the same lambda across
    // recompositions.
    Page(
        title = "E-Clinic",
        onLoadPage = remember(model) {
            { model.processEvents(MainEvent.OnLoadedPage(it)) }
        }
    ) {
        MainView(
            state = state,
            onEvent = model::processEvents,
            content = content
        )
    }
}

@Composable
fun MainView(
    state: MainState,
    onEvent: (MainEvent) -> Unit,
    content: @Composable (MainState) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Tabs are all HomeApp entries in declaration order.
        TabHeader(
            modifier = Modifier.width(300.dp),
            tabTitles = HomeApp.entries,
            onTabSelected = { onEvent(MainEvent.OnTabSelected(it)) }
        )
        content(state)
    }
}

@PhonePreview
@Composable
private fun HomeScreenPreview() {
    DialerTheme {}
}
