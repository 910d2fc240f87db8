/*
 * Holds the transcript screen's view state: load phase, full and filtered transcripts, plain text,
 * error and network availability.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertState
import wbmd.mobile.docscribe.ui.base.ViewState

/**
 * Starts in LOADING; transcriptId and networkAvailable have no defaults, so callers must supply
 * them.
 */
data class TranscriptState(val stateFlow: TranscriptStateFlow = TranscriptStateFlow.LOADING,
                           val transcriptId: Int,
                           var transcriptModel: TranscriptModel? = null,
                           var transcriptModelFiltered: TranscriptModel? = null,
                           var transcriptText:String? = null,
                           var error: DataError? = null,
                           override var networkAvailable: Boolean?,
                           override val alertState: AlertState = AlertState(alert = Alert.Transcript.Error)) : ViewState
