/*
 * Renders the list row at a given index as a reorderable item keyed by the section's id, passing
 * the item's dragging flag and the shared event handler to the selected-section content.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.burnoutcrew.reorderable.ReorderableLazyListState
import wbmd.mobile.docscribe.model.TemplateSection

class SectionItemContent(
    private val items: List<TemplateSection>,
    private val listState: ReorderableLazyListState,
    private val onEvent: (AddTemplateEvent) -> Unit,
) {
    @Composable
    fun LazyItemScope.SectionItem(index: Int) {
        val section = items[index]
        ReorderableItemCustom(listState, section.sectionId) {
            SelectedSectionContent(it, section, onEvent)
        }
    }
}
