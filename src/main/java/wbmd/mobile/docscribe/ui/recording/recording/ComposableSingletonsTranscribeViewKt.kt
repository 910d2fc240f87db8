package wbmd.mobile.docscribe.ui.recording.recording

import androidx.compose.runtime.Composable

/**
 * TranscribeView takes only state and an event handler, so this preview needs no AudioManager.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsTranscribeViewKt {
    // Preview content: the transcribe view with sample state and a no-op event handler
    internal val lambda_1: @Composable (() -> Unit) = {
        TranscribeView(
            RecordingState(
                userName = "Jordan",
                isNetworkAvailable = true,
            ),
            { },
        )
    }
}
