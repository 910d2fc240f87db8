/*
 * Shows the details of a generated summary. When the response has a summarization list with a
 * first entry, it draws SummaryView with the page state, passes events through, and reports
 * OnSummaryShown. When summarization is null, it draws nothing and reports a network generation
 * error through onEvent. Both reports run in a LaunchedEffect keyed on the summary, so a new
 * SummaryResponse value sends them again.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Summarization
import wbmd.mobile.docscribe.model.SummaryResponse
import wbmd.mobile.docscribe.ui.commons.ScribePreview
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryEvent
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryPageState
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryStatus
import wbmd.mobile.docscribe.ui.scribe.summary.details.templates.SummaryView

@Composable
fun SummaryDetailsView(
    state: SummaryPageState,
    summary: SummaryResponse,
    onEvent: (SummaryEvent) -> Unit,
) {
    if (summary.summarization != null) {
        // An empty list shows nothing and reports no error
        summary.summarization.firstOrNull()?.let {
            SummaryView(state = state, event = onEvent)
            // This is sent once per summary when this branch enters composition, not on every
            // recomposition.
            LaunchedEffect(summary) {
                onEvent(SummaryEvent.OnSummaryShown)
            }
        }
    } else {
        // A null summarization counts as a generation failure, and it is reported once per summary
        // value rather than on each recomposition.
        LaunchedEffect(summary) {
            onEvent(SummaryEvent.OnError(DataError.Network.GenerationError()))
        }
    }
}

// region Preview
@PhonePreview
@Composable
private fun SummaryDetailsPreview() {
    // The sample holds one SOAP summarization, so the preview takes the first branch and shows
    // SummaryView.
    ScribePreview {
        SummaryDetailsView(
            summary = SummaryResponse(
                1, "", "Joel", "12",
                summaryStatusId = 2,
                summarization = listOf(
                    Summarization(1, 2, "SOAP", summary = mapOf("key1" to "value1", "key2" to "value2"))
                )
            ),
            onEvent = {},
            state = SummaryPageState(
                isSummarized = true,
                transcriptId = 1,
                patientName = "Joel",
                status = SummaryStatus.GENERATION_IN_PROGRESS,
                networkAvailable = true
            )
        )
    }
}
// endregion
