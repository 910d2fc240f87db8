/*
 * Derives values for the home screen: the alert a transcript action raises, whether the central
 * loader shows, and the flat list of rows.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.model.Alert

val Event.OnTranscriptAction.toAlert: Alert.Home
    get() = when (action) {
        TranscriptAction.COPY -> Alert.Home.CopyTranscript
        TranscriptAction.OPEN_DX -> Alert.Home.OpenDx
        TranscriptAction.DELETE ->
            if (summaryId != null) Alert.Home.DeleteSummary
            else Alert.Home.DeleteTranscript
    }

val HomeState.showMiddleLoading: Boolean
    get() = isLoading &&
            searchQuery.isBlank() &&
            !wasReachedEnd &&
            !isCopying

/**
 * A transcript with no summaries yields one row with a null summary; a transcript with three
 * summaries yields three rows.
 */
val HomeState.rowItems: List<HomeRowItem>
    get() = transcripts.flatMap { item ->
        if (item.summarization.isEmpty()) {
            listOf(HomeRowItem(item, null))
        } else {
            item.summarization.map { summary ->
                HomeRowItem(item, summary)
            }
        }
    }
