/*
 * Supplies preview content as a composable lambda. It builds a RecordingState for user Jordan with
 * the network available, gets the AudioManager from the current composition's Context, and renders
 * RecordingView with both and an event handler that ignores every event.
 */
package wbmd.mobile.docscribe.ui.recording.recording

import android.content.Context
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsRecordingPageKt {
    // Preview content: the recording view with sample state and a no-op event handler
    internal val lambda_1: @Composable () -> Unit = {
        val previewRecState =
            RecordingState(userName = "Jordan", isNetworkAvailable = true)
        val context = LocalContext.current
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        RecordingView(
            previewRecState,
            audioManager,
            { },
        )
    }
}
