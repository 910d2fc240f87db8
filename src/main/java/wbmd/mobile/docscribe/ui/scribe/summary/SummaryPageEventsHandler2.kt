/*
 * Lets a SummaryViewModel be passed around as a (ViewEvent) -> Unit callback; the view model given
 * at construction is kept as the receiver and gets every event.
 */
package wbmd.mobile.docscribe.ui.scribe.summary

import kotlin.jvm.internal.FunctionReferenceImpl
import wbmd.mobile.docscribe.ui.base.ViewEvent

/* Bound reference to SummaryViewModel.processEvents */
internal class SummaryPageEventsHandler2(viewModel: SummaryViewModel) :
    FunctionReferenceImpl(1, viewModel, SummaryViewModel::class.java, "processEvents", "processEvents(Lwbmd/mobile/docscribe/ui/base/ViewEvent;)V", 0),
    (ViewEvent) -> Unit {
    /**
     * Each call casts the receiver to SummaryViewModel and hands the event straight to
     * processEvents.
     */
    override fun invoke(view: ViewEvent) {
        (this.receiver as SummaryViewModel).processEvents(view)
    }
}
