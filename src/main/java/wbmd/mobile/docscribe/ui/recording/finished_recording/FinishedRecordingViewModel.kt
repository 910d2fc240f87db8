/*
 * Drives the finished-recording screen: it builds its state from a FinishedRecordingNavigation
 * read over the SavedStateHandle, reacts to events from the view and moves on through the
 * navigator. A page-load event leads into onAppear, which either adopts a template returned from
 * the template picker or, when none came back, logs a transcript analytics event. Generating a
 * summary logs the chosen template and opens the summary screen with it, while the other events
 * open the template picker or go back to the root.
 */
package wbmd.mobile.docscribe.ui.recording.finished_recording

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.summary.template.SummaryTemplateNavigation

class FinishedRecordingViewModel(val saveStateHandle: SavedStateHandle,
                                 private val analyticsDelegate: AnalyticsDelegate?): BaseViewModel<ViewEvent>() {
    val route  = FinishedRecordingNavigation(saveStateHandle)
    /**
     * Compose watches this property, so the state is replaced through copy rather than by changing
     * its var fields, which would not trigger recomposition.
     */
    var state by mutableStateOf(
        FinishedRecordingState(
            transcriptId = route.transcriptId,
            patientName = route.patientName
        )
    )

    override fun onAppear(didAppear: Boolean) {
        if (didAppear){
            // A template picked on the template screen is handed back through the navigator
            navigator.restoreData<String>("selected_template")?.also {
                // The returned string goes through SummaryTemplate.fromString and replaces the
                // template in a copy of the current state.
                state = state.copy(template = SummaryTemplate.fromString(it))
            } ?: run {
                analyticsDelegate?.send(AnalyticsEvent.TRANSCRIPT_PASS)
            }
        }
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        when(event){
            is FinishedRecordingEvent.GenerateSummary -> {
                analyticsDelegate?.send(AnalyticsEvent.generateSum(state.template))

                // The ids come from route but the template comes from state, so a template
                // restored in onAppear is the one sent.
                navigator.navigate(SummaryNavigation(
                    transcriptId = route.transcriptId,
                    patientName = route.patientName,
                    summaryTemplate = state.template.stringValue,
                    fromPreviousTranscriptsScreen = false
                ))
            }
            is FinishedRecordingEvent.OnSetSummaryTemplate -> {
                navigator.navigate(SummaryTemplateNavigation(event.selectedTemplate.stringValue))
            }
            FinishedRecordingEvent.DocscribeHome -> {
                navigator.navigateToRoot()
            }

            is FinishedRecordingEvent.OnPageLoaded -> {
                onAppear(event.didAppear)
            }
        }
    }
}
