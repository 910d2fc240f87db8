/*
 * Drives the screen shown after a recording ends. It reads the transcript id, patient name and
 * testing flag from the saved-state route and keeps them, with the chosen summary template, in a
 * state flow. View events become navigation. The template starts as the default. It is replaced
 * when the screen reappears with a template id and name left behind by the template picker.
 * Generating a summary first sends an analytics event tagged with the template id. It then opens
 * the summary screen with the current template.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.finished_recording

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryNavigation
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateNavigation

class FinishedRecordingViewModel(
    val saveStateHandle: SavedStateHandle,
    private val analyticsDelegate: AnalyticsDelegate?
) :
    ScribeBaseViewModel<ViewEvent>() {

    val route = FinishedRecordingNavigation(saveStateHandle)

    /**
     * The state is seeded once from the route, and afterwards only the template changes, through
     * onAppear.
     */
    private val _state =
        MutableStateFlow(
            FinishedRecordingState(
                route.transcriptId,
                route.patientName,
                route.isTesting,
                SummaryTemplate.defaultTemplate
            )
        )
    val state: StateFlow<FinishedRecordingState> get() = _state

    override fun onAppear(didAppear: Boolean) {
        if (didAppear) {
            // Template picked on the template selection screen, if any
            val templateId = navigator.restoreData<Int>("selected_template")
            val templateName = navigator.restoreData<String>("selected_template_name")

            // Both values must be restored. If either is missing, the current template stays as it
            // is.
            if (templateId != null && templateName != null)
                _state.update { it.copy(summaryTemplate = SummaryTemplate(templateId, templateName)) }
        }
    }

    override fun processEvents(event: ViewEvent) {
        // The base handling runs before this screen's own handling.
        super.processEvents(event)

        when (event) {
            is FinishedRecordingEvent.GenerateSummary -> onGenerateSummary()
            is FinishedRecordingEvent.OnSetSummaryTemplate -> {
                // The picker gets the template id carried by the event, not the one held in state.
                navigator.navigate(SummaryTemplateNavigation(event.selectedTemplate.templateId))
            }

            FinishedRecordingEvent.DocscribeHome -> {
                navigator.navigateToRoot()
            }

            is FinishedRecordingEvent.OnPageLoaded -> onAppear(event.didAppear)
        }
    }

    private fun onGenerateSummary() {
        // The analytics event is sent before navigating, so it goes out even if navigation changes
        // the screen.
        analyticsDelegate?.send(
            AnalyticsEvent.withSuffix(
                if (state.value.isTesting) AnalyticsEvent.TEST_GENERATE_SUMMARY else AnalyticsEvent.GENERATE_SUMMARY,
                _state.value.summaryTemplate.templateId.toString()
            )
        )

        navigator.navigate(
            SummaryNavigation(
                route.transcriptId,
                route.patientName,
                _state.value.summaryTemplate.templateId,
                _state.value.summaryTemplate.templateName,
                false
            )
        )
    }
}
