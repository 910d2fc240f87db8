/*
 * Keeps one shared composable that draws the home transcript list from a state holding a single
 * summarized sample transcript, with its identifiers and text given as short string values.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.runtime.Composable
import kotlin.collections.listOf
import wbmd.mobile.docscribe.model.SummaryStatus
import wbmd.mobile.docscribe.model.Transcript

@Suppress("FunctionName", "ObjectPropertyName")
internal object `ComposableSingletons$HomeTranscriptListKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        HomeTranscriptsList(
            HomeState(
                transcriptRows = listOf(
                    Transcript(
                        id = 1,
                        patient = "123123123",
                        patentName = "Jordan",
                        transcript = "123",
                        status = SummaryStatus.SUMMARIZED,
                        encounterId = "123",
                    )
                ),
            )
        ) {}
    }
}
