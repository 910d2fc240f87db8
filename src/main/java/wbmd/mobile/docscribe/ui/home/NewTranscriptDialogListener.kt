/*
 * Dialog listener that also starts a recording for an entered patient name.
 */
package wbmd.mobile.docscribe.ui.home

import wbmd.mobile.docscribe.ui.base.DialogListener

interface NewTranscriptDialogListener : DialogListener {
    fun onStartRecording(patientName: String)
}
