/*
 * Holds one shared composable that renders a single transcript row from a fixed speaker, a start
 * timestamp and one-letter text.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.ui.transcript.Line
import wbmd.mobile.docscribe.ui.transcript.TranscriptRow

@Suppress("FunctionName", "ObjectPropertyName")
internal object `ComposableSingletons$HomeTranscriptRowKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        TranscriptRow(
            line = Line(
                who = "Taylor",
                started = "2024-04-29T11:14:00.218Z",
                text = "T",
            )
        )
    }
}
