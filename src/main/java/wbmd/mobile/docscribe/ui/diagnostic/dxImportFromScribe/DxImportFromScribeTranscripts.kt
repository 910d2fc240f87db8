/*
 * Renders a screen for choosing a transcript to import, made of a search field, a pull-to-refresh
 * list and a loading overlay, all drawn from a DxImportFromScribeState. Apart from the keyboard
 * controller, the screen keeps no state of its own. Each user action becomes a
 * DxImportFromScribeEvent passed to onEvent, so the screen only changes when the caller supplies a
 * new state. DxImportFromScribeTranscripts lays out the search bar and overlay, and hands the list
 * to DxTranscriptsList, which turns refresh, end-of-list, empty-list and row taps into events.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.koin.compose.currentKoinScope
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.PullToRefreshLazyColumn
import wbmd.mobile.docscribe.ui.commons.SearchTextField
import wbmd.mobile.docscribe.ui.scribe.home.Event
import wbmd.mobile.docscribe.ui.scribe.home.HomeTranscriptRow

@Composable
fun DxImportFromScribeTranscripts(state: DxImportFromScribeState, onEvent: (DxImportFromScribeEvent) -> Unit) {
    // The controller can be null when no software keyboard is available, so the done action uses a
    // safe call and then does nothing.
    val controller = LocalSoftwareKeyboardController.current
    // The Box centres its children, so the loading indicator drawn after the Column sits in the
    // middle, on top of the list.
    Box(
        modifier = Modifier.fillMaxSize().background(Theme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        // While state.isLoading is true the whole column is blurred by 4.dp, and it returns to
        // sharp (0.dp) once loading ends.
        Column(
            modifier = Modifier.fillMaxSize()
                .background(Theme.colors.background)
                .blur(if (state.isLoading) 4.dp else 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The field stays visible when a query filters every transcript out, so the user can
            // still edit or clear it. It is hidden only when there are no results and the query is
            // empty.
            if (state.filteredTranscripts.isNotEmpty() || state.searchQuery.isNotEmpty()) {
                SearchTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.searchQuery,
                    onValueChange = remember(onEvent) {
                        { query ->
                            onEvent(DxImportFromScribeEvent.OnSearchQueryChanged(query))
                        }
                    },
                    onDone = remember(controller) {
                        {
                            // Finishing the search only hides the keyboard. Filtering is driven by
                            // OnSearchQueryChanged on each keystroke, not by this action.
                            controller?.hide()
                        }
                    },
                    placeHolder = {
                        Text(
                            text = "Search by Patient Name",
                            style = Theme.typography.labelLarge.copy(
                                fontStyle = FontStyle.Italic,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    },
                    trailingIcon = {
                        if (state.searchQuery.isNotEmpty()) {
                            // The clear icon appears only while the query is non-empty, and
                            // tapping it sends an empty query, which resets the filter.
                            Icon(
                                painter = painterResource(id = R.drawable.circle_close),
                                contentDescription = "Clear Text",
                                modifier = Modifier.clickable(
                                    onClick = remember(onEvent) {
                                        {
                                            // This lambda is remembered against onEvent, so it
                                            // keeps the same instance until a different onEvent
                                            // arrives.
                                            onEvent(
                                                DxImportFromScribeEvent.OnSearchQueryChanged(
                                                    ""
                                                )
                                            )
                                        }
                                    }
                                ),
                                tint = Color.Unspecified,
                            )
                        }
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null
                        )
                    }
                )
            }
            // The list always receives the same state and onEvent as the search field, so both
            // react to the same filtered results.
            DxTranscriptsList(state, modifier = Modifier.fillMaxSize(), onEvent)
        }
        // This overlay depends on showMiddleLoading, a different flag from the isLoading flag that
        // controls the blur.
        if (state.showMiddleLoading) { LoadingIndicator() }
    }
}

/**
 * Connects the paged list to screen events. It reads its items from filteredTranscripts, not
 * transcripts, so it shows only what the current search allows.
 */
@Composable
private fun DxTranscriptsList(
    state: DxImportFromScribeState,
    modifier: Modifier = Modifier,
    onEvent: (DxImportFromScribeEvent) -> Unit
) {
    // ScribePrefs is looked up from the current Koin scope once and remembered, so the lookup runs
    // again only when the scope changes.
    val scope = currentKoinScope()
    val prefs = remember(scope) { scope.get<ScribePrefs>() }

    // Refresh and end-of-list callbacks are remembered against onEvent, so the column keeps the
    // same lambda instances across recompositions.
    PullToRefreshLazyColumn(
        modifier = modifier,
        items = state.filteredTranscripts,
        isRefreshing = state.isRefreshing,
        isEndReached = state.endReached,
        isLoading = state.isLoading,
        onRefresh = remember(onEvent) { { onEvent(DxImportFromScribeEvent.OnRefresh) } },
        onReachedEnd = remember(onEvent) { { onEvent(DxImportFromScribeEvent.OnReachedEnd) } },
        noContent = {
            DxImportFRomScribeNoTranscripts(
                onScribeClicked = remember(onEvent) {
                    { onEvent(DxImportFromScribeEvent.OnRaltelorScribe) }
                }
            )
        },
        content = {
            HomeTranscriptRow(
                transcript = it,
                showTranscriptActions = false,
                // Row actions are ignored when importing from Scribe
                onTranscriptAction = onTranscriptAction@{ it },
                onTranscriptClicked = onTranscriptClicked@{ t, _ ->
                    onEvent(DxImportFromScribeEvent.TranscriptClicked(t))
                },
                scribePrefs = prefs
            )
        }
    )
}

/**
 * The preview sets only transcripts, so every other state field takes its default value.
 */
@PhonePreview
@Composable
private fun DxTranscriptsListPreview() {
    ScribeTheme {
        DxImportFromScribeTranscripts(
            state = DxImportFromScribeState(
                transcripts = listOf(
                    Transcript(
                        transcriptId = 1,
                        transcriptText = "transcript text here",
                        patientName = "Norman",
                        visitDate = "2024-04-29T11:14:00.218Z",
                        summaryStatusId = SummaryStatus.SUMMARIZED,
                    )
                )
            ),
            onEvent = { }
        )
    }
}
