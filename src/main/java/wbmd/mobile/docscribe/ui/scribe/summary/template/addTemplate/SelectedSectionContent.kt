/*
 * Draws one selected template section in a column that fills the available width. While the
 * section is being dragged, an animated shadow lifts it above the list. The row that shows the
 * section receives a removal callback.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.model.TemplateSection

@Composable
internal fun BoxScope.SelectedSectionContent(
    isDragging: Boolean,
    section: TemplateSection,
    onEvent: (AddTemplateEvent) -> Unit
) {
    // Elevation animates between 0 dp and 16 dp as the drag flag flips, so the shadow grows in
    // rather than jumping.
    val elevation by animateDpAsState(if (isDragging) 16.dp else 0.dp)
    Column(
        modifier = Modifier
            .shadow(elevation)
            .background(Theme.colors.background)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered with the handler and section as keys, so the same callback object is reused
        // across recompositions until either changes.
        val onRemove = remember(onEvent, section) { RemoveSectionCallback(onEvent, section) }
        SelectedSectionItem(section, isDragging, onRemove)
    }
}
