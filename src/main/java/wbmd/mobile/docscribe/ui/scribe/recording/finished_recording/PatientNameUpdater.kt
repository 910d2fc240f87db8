/*
 * A string callback that overwrites the patient name held in the given state.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

private class PatientNameUpdater ( val state: FinishedRecordingState ) : ( String ) -> Unit {

	override operator fun invoke (p1: String) {
		state.patientName = p1
	}
}
