/*
 * Shows the home screen's transcripts in a pull-to-refresh lazy list built from HomeState. Every
 * user gesture becomes an Event passed to onEvent: pulling refreshes, reaching the end asks for
 * more, and each row reports expand clicks and the actions chosen on it. The preview renders only
 * an empty theme.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.PullToRefreshLazyColumn
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun HomeTranscriptsList(
    state: HomeState,
    modifier: Modifier = Modifier,
    onEvent: (Event) -> Unit
) {
    // Read here during composition because the row's action lambda is not composable and cannot
    // read LocalContext; the context is carried inside the event so the view model can copy to the
    // clipboard.
    val context = LocalContext.current

    PullToRefreshLazyColumn(
        onRefresh = { onEvent(Event.OnRefresh) },
        modifier = modifier,
        items = state.transcripts,
        isLoading = state.isLoading,
        isRefreshing = state.isRefreshing,
        onReachedEnd = { onEvent(Event.OnReachedEnd) },
        endReached = state.endReached,
        content = { transcript ->

            HomeTranscriptRow(
                transcript = transcript,
                onExpandClick = {
                    onEvent(Event.TranscriptClicked(it))
                },
                onActionSelected = { action ->
                    onEvent(
                        Event.OnTranscriptAction(
                            context,
                            transcript,
                            action.action
                        )
                    )
                }
            )
        }
    )


}

@PhonePreview
@Composable
private fun HomeTranscriptsListPreview() {
    ScribeTheme {
    }
}
