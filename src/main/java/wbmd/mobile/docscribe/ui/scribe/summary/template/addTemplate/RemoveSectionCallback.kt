/*
 * Wraps one section as a no-argument callback that, when invoked, emits a REMOVE section action
 * carrying a new single-item mutable list holding just that section.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import wbmd.mobile.docscribe.model.TemplateSection

internal class RemoveSectionCallback(
    private val onEvent: (AddTemplateEvent) -> Unit,
    private val section: TemplateSection,
) : () -> Unit {

    override fun invoke() {
        onEvent(
            AddTemplateEvent.OnSectionAction(
                AddTemplateSectionAction.REMOVE,
                mutableListOf(section)
            )
        )
    }
}
