/*
 * Holds one composable lambda rendering NewPatientVisitDialog with true as its first argument and
 * a listener whose dismiss and start-recording methods do nothing.
 */
package wbmd.mobile.docscribe.ui.scribe.home.dialogs

import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.ui.scribe.home.NewTranscriptDialogListener

internal object ComposableSingletonsNewPatientVisitDialog {
  val `lambda-1`: @Composable (() -> Unit) = {
      NewPatientVisitDialog(true, listener = object : NewTranscriptDialogListener {
          override fun onDismiss() {}
          override fun onStartRecording(patientName: String) {}
      })
  }
}
