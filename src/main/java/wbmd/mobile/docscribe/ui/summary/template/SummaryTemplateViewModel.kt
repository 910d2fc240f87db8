/*
 * Drives template selection. The first choice comes from the navigation route, a value saved with
 * the navigator replaces it when the page appears, and picking a template saves its string before
 * going back.
 */
package wbmd.mobile.docscribe.ui.summary.template

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent

class SummaryTemplateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel<ViewEvent>(false) {
    val route: SummaryTemplateNavigation = SummaryTemplateNavigation(savedStateHandle)

    /**
     * Held in Compose state, so each copy assigned here recomposes the screen.
     */
    var state: SummaryState by mutableStateOf(
        SummaryState(SummaryTemplate.fromString(route.summaryTemplate), true)
    )

    /**
     * Acts only when the page appeared. With no saved value, the current template stays as it is.
     */
    override fun onAppear(didAppear: Boolean) {
        if (didAppear) {
            val selectedTemplate = navigator.restoreData<String>("selected_template")
            if (selectedTemplate != null) {
                state = state.copy(selectedTemplate = SummaryTemplate.fromString(selectedTemplate))
            }
        }
    }

    override fun processEvents(event: ViewEvent) {
        super.processEvents(event)
        if (event is SummaryEvent.OnSummarySelect) {
            state = state.copy(selectedTemplate = event.summaryTemplate)
            // Uses the same "selected_template" key that onAppear reads, and is saved before the
            // screen is popped.
            navigator.saveData(event.summaryTemplate.stringValue, "selected_template")
            navigator.popBackStack()
        } else if (event == SummaryEvent.GoBack) {
            navigator.popBackStack()
        } else if (event is SummaryEvent.OnPageLoaded) {
            onAppear(event.didAppear)
        }
    }
}
