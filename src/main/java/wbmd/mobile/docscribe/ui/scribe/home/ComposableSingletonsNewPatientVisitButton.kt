package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * A composable function that provides a preview for a button to start a new doctor visit (Scribe) with a patient.
 *
 * It shows the [NewTranscriptButton] in its enabled state.
 *
 * This preview is annotated with @Preview to enable it in the Android Studio preview panel.
 */
@Composable
@Preview
private fun NewPatientVisitButtonPreview() {
    // Enabled so the preview shows the active style; the empty lambda makes clicks do nothing.
    NewTranscriptButton(
        isEnabled = true,
        onProcessIntent = { })
}
