/*
 * Passes each invoked view event unchanged to the view model's processEvents handler, as a plain
 * function.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import wbmd.mobile.docscribe.ui.base.ViewEvent

internal class AddTemplateEventSink2(private val viewModel: AddTemplateViewModel) : (ViewEvent) -> Unit {
    override fun invoke(event: ViewEvent) {
        viewModel.processEvents(event)
    }
}
