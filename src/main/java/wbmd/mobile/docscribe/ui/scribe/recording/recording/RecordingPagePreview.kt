package wbmd.mobile.docscribe.ui.scribe.recording.recording

import android.content.Context.AUDIO_SERVICE
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun RecordingPagePreview() {
    // Previews a paused recording. Audio manager comes from the preview context, and events go to
    // a remembered no-op.
    RecordingView(
        state = RecordingState(
            isTesting = false,
            patientName = "Norman",
            recordingStatus = RecordingStatus.PAUSED,
            networkAvailable = true,
        ),
        audioManager = LocalContext.current.getSystemService(AUDIO_SERVICE) as AudioManager,
        onEvent = remember {{}}
    )
}
