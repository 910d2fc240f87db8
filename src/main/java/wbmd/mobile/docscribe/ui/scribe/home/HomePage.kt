/*
 * Builds the home screen UI, which renders the visit and transcript list from HomeViewModel state
 * and reports user actions back to it. HomeScreen collects the view model's state and passes a
 * remembered processEvents reference down, so every composable here sends its actions through that
 * one event callback. Page load, network changes and notification broadcasts are also turned into
 * Event values before reaching the view model. VisitListUI chooses one body from the state: an
 * offline error, an empty placeholder, a loading spinner, or the flow-driven success or error
 * view. Alerts are drawn on top in every case.
 */
package wbmd.mobile.docscribe.ui.scribe.home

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.broadcastreceiver.NotificationController
import wbmd.mobile.composetoolkit.components.ObserveAsEvents
import wbmd.mobile.docscribe.network.NetworkUtils
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.ScribePreview
import wbmd.mobile.docscribe.ui.scribe.error.PositiveButton
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.home.dialogs.HomeAlerts

@Composable
fun HomeScreen(viewModel: HomeViewModel) {
    val state by viewModel.state.collectAsState()
    // Keying remember on viewModel keeps the same function reference across recompositions, so the
    // lambdas below that are keyed on onEvent are not rebuilt each time.
    val onEvent = remember(viewModel) { viewModel::processEvents }

    val context = LocalContext.current

    // Notification broadcasts are wrapped as OnNotificationReceived, so the view model handles
    // them like any other UI event.
    ObserveAsEvents(
        flow = NotificationController.events,
        onEvent = remember(onEvent) { { onEvent(Event.OnNotificationReceived(it)) } },
    )

    ScribePage(
        title = stringResource(R.string.docs_title),
        onBackDefault = remember(onEvent) { { onEvent(Event.OnBackClicked) } },
        onLoadedPage = remember(
            key1 = context,
            key2 = onEvent
        ) { { handlePageLoaded(context, it, onEvent) } },
        networkStateListener = remember(
            key1 = onEvent,
            key2 = context
        ) { { onEvent(Event.OnNetworkUpdated(context, it)) } },
        actions = { PageActions(onEvent) },
        content = { VisitListUI(state, onEvent) }
    )
}

/**
 * Called when ScribePage reports that the page finished loading or failed to load.
 */
private fun handlePageLoaded(
    context: Context,
    didLoaded: Boolean,
    onEvent: (ViewEvent) -> Unit
) {
    // The connectivity snapshot is sent only on a successful load, and it goes before
    // OnPageLoaded, so the view model already knows the network state when it handles the load.
    if (didLoaded) {
        // Network status reported as 2 when online, 0 when offline
        val connectivityStatus =
            if (NetworkUtils.isOnline(context)) 2 else 0
        onEvent(Event.OnNetworkUpdated(context, connectivityStatus))
    }
    // This is sent for both true and false, so a failed load still reaches the view model.
    onEvent(Event.OnPageLoaded(didLoaded))
}

@Composable
private fun PageActions(onEvent: (Event) -> Unit) {
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an unspecified tint the drawable keeps its own colors, while the settings icon
        // below is tinted with the theme's primary color.
        Icon(
            painter = painterResource(R.drawable.docscribe_question),
            contentDescription = "help",
            modifier = Modifier.clickable(onClick = remember(onEvent) {
                { onEvent(Event.OnHelpClicked) }
            }),
            tint = Color.Unspecified
        )

        Icon(
            painter = painterResource(R.drawable.docscribe_settings),
            contentDescription = "setting",
            modifier = Modifier.clickable(onClick = remember(onEvent) {
                { onEvent(Event.OnSettingsClicked) }
            }),
            tint = Theme.colors.primary
        )
    }
}

@Composable
fun VisitListUI(
    state: HomeState,
    onEvent: (Event) -> Unit,
) {
    // The branches are checked in order and the first match wins. For example, if the device is
    // offline, the list is empty and isLoading is true, the first branch shows the error, not the
    // spinner.
    when {
        state.networkAvailable == false && state.transcripts.isEmpty() == true -> {
            ErrorView(state.error) {
                PositiveButton(
                    positiveTxt = stringResource(id = R.string.docs_retry),
                    positiveAction = remember(onEvent) { { onEvent(Event.Retry) } },
                )
            }
        }

        // The placeholder appears only for a settled, unsearched and unpulled empty list once
        // didCreated is set.
        state.transcripts.isEmpty() && !state.isLoading && state.searchQuery.isBlank() && !state.wasPulled && state.didCreated -> {
            NoTranscript(
                isTestButtonVisible = state.transcripts.isNotEmpty(),
                onNewTranscript = remember(onEvent) { { onEvent(Event.OnNewTranscript(it)) } }
            )
        }
        // The full-screen spinner is limited to the first load with no data and no search, so
        // refreshes and searches keep the existing content on screen.
        state.isLoading && state.transcripts.isEmpty() && state.searchQuery.isBlank() && !state.didLoadedData -> {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
        }

        else -> {
            when (state.flow) {
                HomeFlow.SUCCESS -> {
                    HomeView(
                        state = state,
                        error = state.error.takeIf { state.networkAvailable == false },
                        onEvent = onEvent,
                    )
                }

                HomeFlow.ERROR -> {
                    ErrorView(state.error) {
                        PositiveButton(
                            positiveTxt = stringResource(id = R.string.docs_retry),
                            positiveAction = remember(onEvent) { { onEvent(Event.Retry) } },
                        )
                    }
                }
            }
        }
    }
    // This sits outside the when, so alerts can appear over any of the branches above.
    HomeAlerts(state, onEvent)
}

/**
 * The preview only renders the ScribePreview wrapper with empty content.
 */
@PhonePreview
@Composable
private fun VisitListAppPreview() =
    ScribePreview {
    }
