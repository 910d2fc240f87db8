/*
 * Renders NewPatientVisitDialog for a preview with a NewTranscriptDialogListener whose callbacks
 * are empty.
 */
package wbmd.mobile.docscribe.ui.home.dialogs

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.ui.home.NewTranscriptDialogListener

object `ComposableSingletons$NewPatientVisitDialogKt` {
    // Preview with a listener that ignores all callbacks
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable () -> Unit = {
        NewPatientVisitDialog(
            object : NewTranscriptDialogListener {
                override fun onDismiss() {}

                // Any patient name passed in is ignored, so starting a recording in the preview
                // does nothing.
                override fun onStartRecording(patientName: String) {}
            },
        )
    }
}
