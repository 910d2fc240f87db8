/*
 * Shows the home screen's transcripts in a pull-to-refresh lazy column driven by HomeState.
 * Refresh, reaching the end of the list, row clicks and row actions all become Event values sent
 * through the single onEvent callback.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import org.koin.compose.koinInject
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.Transcript
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.PullToRefreshLazyColumn

@Composable
fun HomeTranscriptsList(state: HomeState, modifier: Modifier = Modifier, onEvent: (Event)->Unit) {
    val context = LocalContext.current
    // Resolved from Koin here and passed to every row, so rows do not inject it themselves.
    val prefs = koinInject<ScribePrefs>()
    // Wrapping the callbacks in remember keyed on onEvent keeps the same lambda across
    // recompositions until onEvent changes.
    PullToRefreshLazyColumn(
        items = state.rowItems,
        modifier = modifier,
        isRefreshing = state.isRefreshing,
        isEndReached = state.endReached,
        isLoading = state.isLoading,
        onRefresh = remember(onEvent) { {onEvent(Event.OnRefresh)} },
        onReachedEnd = remember(onEvent) { {onEvent(Event.OnReachedEnd)} }
    ) { item ->
        val transcript = item.transcript
        val summarization = item.summarization
        // Only the summary id is forwarded, so a row without a summarization sends a null id.
        val onClick = remember(onEvent) {
            { t: Transcript, s: Summarization? ->
                onEvent(Event.TranscriptClicked(t, s?.summaryId))
            }
        }
        // Also keyed on item and context because the lambda captures both. Only action and
        // summaryId are taken from the incoming event; the transcript and context are rebuilt from
        // this row.
        val onTranscriptAction = remember(onEvent, context, item) {
            { action: Event.OnTranscriptAction ->
                onEvent(Event.OnTranscriptAction(
                    context,
                    item.transcript,
                    action.action,
                    action.summaryId
                ))
            }
        }

        HomeTranscriptRow(
            transcript = transcript,
            summarization = summarization,
            onTranscriptClicked = onClick,
            onTranscriptAction = onTranscriptAction,
            scribePrefs = prefs
        )
    }
}

@PhonePreview
@Composable
private fun HomeTranscriptsListPreview() {
    ScribeTheme {
        PhoneSurface {
            Column {
                // Built from HomeState defaults, with a no-op onEvent.
                val state = HomeState(

                )
                HomeTranscriptsList(
                    state = state,
                    onEvent = {}
                )
            }
        }
    }
}
