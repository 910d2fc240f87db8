/*
 * Renders the diagnostic history screen with Jetpack Compose. DXHistoryPage collects the view
 * model's state flow and passes each value, along with the view model's processEvents, to
 * DxHistoryView inside a ScribePage. Page-level back and page-loaded callbacks also go to
 * processEvents. DxHistoryView picks one of three layouts from state.stateFlow: an empty
 * placeholder or spinner, an error view with a retry button, or a pull-to-refresh list. Every user
 * action becomes a DxHistoryEvent sent back to the view model, and each change on screen arrives
 * as a new DxHistoryState, so nothing here changes state directly.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.PullToRefreshLazyColumn
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons

@Composable
fun DXHistoryPage(viewModel: DxHistoryViewModel) {

    // collectAsState subscribes to the view model's state and recomposes the page each time a new
    // DxHistoryState is emitted.
    val state = viewModel.state.collectAsState()
    // Keyed on viewModel, so the same function reference is kept across recompositions and is
    // replaced only when a different view model is passed in.
    val processEvent = remember(viewModel) { viewModel::processEvents }

    ScribePage(
        onBackDefault = { processEvent(ViewEvent.OnBackPressed) },
        onLoadedPage = { processEvent(DxHistoryEvent.OnPageLoaded(it)) },
        title = stringResource(id = R.string.diagnostic_history_title),
        backgroundColor = Theme.colors.background,
    ) {
        // The content slot remembers its own reference to the same processEvents, keyed on
        // viewModel in the same way.
        DxHistoryView(
            state = state.value,
            onEvent = remember(viewModel) { viewModel::processEvents }
        )

        // Shown in addition to DxHistoryView, not in place of it, whenever showMiddleLoading is
        // true.
        if (state.value.showMiddleLoading) {
            LoadingIndicator()
        }
    }
}

@Composable
fun DxHistoryNoContentView() {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 48dp icon is centered in an 80dp box, which leaves 16dp of space on each side.
        val iconSize = 80.dp

        Box(modifier = Modifier.size(iconSize), contentAlignment = Alignment.Center) {
            ScribeIcon(icon = ScribeIcons.DX_LOCOMOTIVE, modifier = Modifier.size(48.dp))
        }

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.dx_history_no_content_title),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.dx_history_no_content_subtitle),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

@Composable
internal fun DxHistoryView(
    state: DxHistoryState,
    onEvent: (DxHistoryEvent) -> Unit
) {
    // The three HistoryStateFlow branches are each handled below, and the layout is rebuilt
    // whenever stateFlow changes.
    when (state.stateFlow) {

        HistoryStateFlow.NO_CONTENT -> {
            // The placeholder appears only when the history is settled. During a load or refresh a
            // centered spinner is shown instead, so an empty list is not reported as "no content"
            // too early.
            if (!state.isLoading && !state.isRefreshing) {
                DxHistoryNoContentView()
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator()
                }
            }
        }

        HistoryStateFlow.ERROR -> {
            // Retry sends the same OnRefresh event as pull-to-refresh, so recovering from an error
            // follows the refresh path.
            ErrorView(error = state.error) {
                PositivePositiveButtons(
                    positiveTxt1 = stringResource(R.string.docs_retry),
                    positiveAction1 = { onEvent(DxHistoryEvent.OnRefresh) }
                )
            }
        }

        HistoryStateFlow.CONTENT -> {
            // Shows filteredHistoryItems and passes the refreshing, end-reached and loading flags
            // straight through. The refresh, end-of-list, row click and row delete callbacks are
            // each wrapped in the matching DxHistoryEvent.
            PullToRefreshLazyColumn(
                Modifier.fillMaxSize(),
                items = state.filteredHistoryItems,
                isRefreshing = state.isRefreshing,
                isEndReached = state.endReached,
                isLoading = state.isLoading,
                onRefresh = { onEvent(DxHistoryEvent.OnRefresh) },
                onReachedEnd = { onEvent(DxHistoryEvent.OnReachedEnd) },
            ) { item ->
                HistoryRow(
                    history = item,
                    onHistoryClicked = { onEvent(DxHistoryEvent.HistoryClicked(it)) },
                    onDeleteHistory = { onEvent(DxHistoryEvent.OnDeleteHistory(it)) },
                )
            }
        }
    }
}

@PhonePreview
@Composable
private fun DxHistoryViewPreview() {
    ScribeTheme(false) {
        // Uses a default DxHistoryState, so the preview shows whichever branch that default
        // stateFlow selects.
        DxHistoryView(
            state = DxHistoryState(),
            onEvent = {}
        )
    }
}
