package wbmd.mobile.docscribe.ui.scribe.recording.recording

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun TranscribeViewPreview() {
    // Uses the same paused state as the recording preview. Events are ignored.
    TranscribeView(
        state = RecordingState(
            isTesting = false,
            patientName = "Norman",
            recordingStatus = RecordingStatus.PAUSED,
            networkAvailable = true
        ),
        onEvent = remember{{}}
    )
}
