/*
 * Events sent to the template view model: picking a template, going back, and reporting whether
 * the page appeared.
 */
package wbmd.mobile.docscribe.ui.summary.template

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class SummaryEvent : ViewEvent {
    data class OnSummarySelect(val summaryTemplate: SummaryTemplate) : SummaryEvent()

    data object GoBack : SummaryEvent()

    data class OnPageLoaded(val didAppear: Boolean) : SummaryEvent()
}
