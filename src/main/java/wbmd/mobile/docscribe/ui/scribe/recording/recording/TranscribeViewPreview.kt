package wbmd.mobile.docscribe.ui.scribe.recording.recording

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun TranscribeViewPreview() {
    // Uses the same paused, searching state as the recording preview. Events are ignored.
    TranscribeView(
        state = RecordingState(
            patientName = "Norman",
            isPaused = true,
            isSearching = true
        ),
        onEvent = remember{{}}
    )
}
