package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript

/**
 * A composable function that previews a [HomeTranscriptRow] of a doctor visit.
 *
 * The preview is displayed on a background and shows a sample summarized transcript.
 *
 * This preview is annotated with @Preview to enable it in the Android Studio preview panel.
 */
@Composable
@Preview(showBackground = true)
private fun HomeTranscriptRowPreview() {
    // ScribePrefs needs a Context, so it is built from LocalContext.current, which the preview
    // supplies.
    val prefs: ScribePrefs = ScribePrefs(LocalContext.current)
    // The ISO-8601 summary date is one year after the create date; both intent callbacks do
    // nothing.
    HomeTranscriptRow(
        transcript = Transcript(
            id =1,
            text = "transcript text here",
            patientName = "Norman",
            createDate = "2024-04-29T11:14:00.218Z",
            status = SummaryStatus.SUMMARIZED,
            summaryDate = "2025-04-29T11:14:00.218Z"),
        onProcessIntent = { _, _ -> },
        onPlatformIntent = {  },
        prefs = prefs)
}
