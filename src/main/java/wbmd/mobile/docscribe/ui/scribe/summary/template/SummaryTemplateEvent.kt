/*
 * Lists the user actions and page signals the summary template screen sends to its handler as
 * ViewEvent values. Events about one template carry the SummaryTemplate they concern. The confirm,
 * cancel and back events are plain singletons.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class SummaryTemplateEvent : ViewEvent {
    data class OnSelectTemplate(val summaryTemplate: SummaryTemplate) : SummaryTemplateEvent()
    /**
     * summaryTemplate defaults to null, so an action can be sent without naming any template.
     */
    data class OnTemplateAction(val summaryTemplate: SummaryTemplate? = null, val action: TemplateAction) : SummaryTemplateEvent()
    data object OnChangeTemplateClicked : SummaryTemplateEvent()
    data object OnDeleteTemplateConfirmed : SummaryTemplateEvent()
    data object OnDeleteTemplateCanceled : SummaryTemplateEvent()
    data object OnConfirmTemplateChange : SummaryTemplateEvent()
    data object OnCancelTemplateChange : SummaryTemplateEvent()
    data object GoBack : SummaryTemplateEvent()
    /**
     * didAppear carries whether the page appeared when the load is reported.
     */
    data class OnPageLoaded(val didAppear: Boolean): SummaryTemplateEvent()
}
