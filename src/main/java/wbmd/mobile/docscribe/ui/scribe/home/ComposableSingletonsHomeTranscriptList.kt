/*
 * Previews HomeTranscriptsList fed a HomeState that holds one summarized transcript, with every
 * intent dropped.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript

@Composable
@Preview(showBackground = true)
private fun HomeTranscriptListPreview() {
    // A one-item list is enough to render a single row with SummaryStatus.SUMMARIZED and its
    // summary date.
    val state = HomeState(
        transcripts =
            listOf(
                Transcript(
                    id=1,
                    text = "123123123",
                    patientName = "Carlos",
                    createDate = "123",
                    status = SummaryStatus.SUMMARIZED,
                    summaryDate = "123"
                )
            ))

    // The empty lambda ignores intents, so interacting with the preview changes no state.
    HomeTranscriptsList(
        state = state,
        onProcessIntent = {  })
}
