/*
 * Carries a recording animation's view state, plus the network and alert fields that ViewState
 * requires.
 */
package wbmd.mobile.docscribe.ui.widgets

import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.ui.base.ViewState
import wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder.SpeakingLevel

/**
 * By default the state is not started, silent and not recording, with a null network flag and a
 * recording-error alert; status, speakingLevel and networkAvailable are vars and can change after
 * construction.
 */
data class RecordingAnimationState(
    var status: AnimationStatus = AnimationStatus.NOT_STARTED,
    var speakingLevel: SpeakingLevel = SpeakingLevel.SILENCE,
    val isRecording: Boolean = false,
    override var networkAvailable: Boolean? = null,
    override val alertState: AlertState = AlertState(alert = Alert.Recording.Error) ) : ViewState
