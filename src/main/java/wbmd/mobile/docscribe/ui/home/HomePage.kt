/*
 * Renders the home screen's transcript list by collecting HomeViewModel state and sending user,
 * page, network and notification events back through processEvents. HomeScreen wraps the content
 * in a Page whose callbacks are turned into Event objects. VisitListUI then picks one body by
 * testing conditions in order: offline error, empty placeholder, loading spinner, or the view
 * chosen by flow. HomeAlerts is drawn after whichever body is shown, and PageActions supplies the
 * help and settings icons for the page bar.
 */
package wbmd.mobile.docscribe.ui.home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.composetoolkit.components.ObserveAsEvents
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.error.ErrorView
import wbmd.mobile.docscribe.ui.error.PositiveButton
import wbmd.mobile.docscribe.ui.home.dialogs.HomeAlerts
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun HomeScreen(
    viewModel: HomeViewModel
) {
    // collectAsState recomposes the screen each time the view model's state flow emits.
    val state by viewModel.state.collectAsState()
    val onEvent = viewModel::processEvents
    val context = LocalContext.current

    // Events from the shared NotificationController are wrapped as OnNotificationReceived, so the
    // view model handles them through the same path as UI events.
    ObserveAsEvents(NotificationController.events) {
        onEvent(
            Event.OnNotificationReceived(it)
        )
    }

    Page(
        title = stringResource(R.string.docs_title),
        onBackPress = { onEvent(Event.OnBackClicked) },
        onPageLoaded = { didLoaded ->
            handlePageLoaded(context, didLoaded, onEvent)
                        },
        onNetworkUpdate = { onEvent(Event.OnNetworkUpdated(context, it)) },
        pageActions = { PageActions(onEvent) }
    ) {
        VisitListUI(state, onEvent)
    }
}

/**
 * On a successful load, connectivity is sent first so the view model has a network status before
 * OnPageLoaded arrives; OnPageLoaded is sent whether didLoaded is true or false.
 */
private fun handlePageLoaded(context: Context, didLoaded: Boolean, onEvent: (ViewEvent) -> Unit) {
    if (didLoaded) {
        // network status: 2 when online, 0 otherwise
        onEvent(Event.OnNetworkUpdated(context, if (NetworkUtils.isOnline(context)) 2 else 0))
    }
    onEvent(Event.OnPageLoaded(didLoaded))
}

@Composable
private fun PageActions(onEvent: (Event) -> Unit) {
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, alignment = Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the drawable's own colors, while the settings icon below is
        // tinted with the theme's primary color.
        Icon(
            painter = painterResource(R.drawable.docscribe_question),
            contentDescription = "help",
            modifier = Modifier
                .clickable { onEvent(Event.OnHelpClicked) },
            tint = Color.Unspecified
        )
        Icon(
            painter = painterResource(R.drawable.docscribe_settings),
            contentDescription = "setting",
            modifier = Modifier
                .clickable { onEvent(Event.OnSettingsClicked) },
            tint = Theme.colors.primary
        )
    }
}

@Composable
fun VisitListUI(
    state: HomeState, onEvent: (Event) -> Unit) {

    // The first matching branch wins, so being offline with no transcripts shows the retry error
    // even while isLoading is true.
    when {

        // Comparing with false, rather than negating, means only an explicit false matches here.
        state.networkAvailable == false &&
                state.transcripts.isEmpty() -> {
            ErrorView(state.error) {
                PositiveButton(stringResource(R.string.docs_retry)) {
                    onEvent(Event.Retry)
                }
            }
        }

        // The placeholder needs an idle, unsearched, non-pulled empty list with didCreated set; an
        // empty search result falls through to the else branch, so HomeView renders it.
        state.transcripts.isEmpty() &&
                !state.isLoading &&
                state.searchQuery.isBlank() &&
                state.wasPulled == false &&
                state.didCreated -> {
            NoTranscript {
                onEvent(Event.OnNewTranscript)
            }
        }

        // The spinner covers only the first load: once didLoadedData is true, a later load with an
        // empty list reaches the else branch instead.
        state.isLoading &&
                state.transcripts.isEmpty() &&
                state.searchQuery.isBlank() &&
                !state.didLoadedData -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }
        }

        else -> {
            when (state.flow) {

                HomeFlow.SUCCESS -> {

                    // In SUCCESS the list stays visible while offline, with state.error passed
                    // alongside it; when the network is not reported unavailable, the error is
                    // passed as null.
                    val showError =
                        state.networkAvailable == false

                    HomeView(
                        state = state,
                        error = if (showError) state.error else null,
                        onEvent = onEvent
                    )
                }

                HomeFlow.ERROR -> {
                    ErrorView(state.error) {
                        PositiveButton(
                            stringResource(R.string.docs_retry)
                        ) { onEvent(Event.Retry) }
                    }
                }

                else -> {}
            }
        }
    }

    // HomeAlerts gets the state and callback no matter which branch rendered, so dialogs can
    // appear over any body.
    HomeAlerts(state, onEvent)
}

@PhonePreview
@Composable
private fun VisitListAppPreview() {
    // The preview wraps an empty block in ScribeTheme, so it draws no home content.
    ScribeTheme(false) {

    }
}
