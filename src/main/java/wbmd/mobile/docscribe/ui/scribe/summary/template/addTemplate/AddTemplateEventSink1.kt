/*
 * Forwards each view event it is invoked with straight to the view model's processEvents handler.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import wbmd.mobile.docscribe.ui.base.ViewEvent

internal class AddTemplateEventSink1(private val viewModel: AddTemplateViewModel) : (ViewEvent) -> Unit {
    override fun invoke(event: ViewEvent) {
        viewModel.processEvents(event)
    }
}
