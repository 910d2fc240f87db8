package wbmd.mobile.docscribe.ui.scribe.home

import wbmd.mobile.docscribe.ui.base.DialogListener

/**
 * Dialog callback; onStartRecording receives the patient name for the new transcript.
 */
interface NewTranscriptDialogListener : DialogListener {

    /**
     * Start a new transcript with the provided patient name.
     */
    fun onStartRecording(patientName: String)
}
