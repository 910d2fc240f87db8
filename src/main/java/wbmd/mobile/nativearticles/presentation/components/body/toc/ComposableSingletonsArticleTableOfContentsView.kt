/*
 * Renders a design-time preview of ArticleTableOfContentsView with five sample sections, the first
 * one selected, and a click handler that does nothing.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection

@Preview
@Composable
private fun ArticleTableOfContentsViewPreview() {
    // selectedAnchorId below uses the same string as the first argument of the first entry.
    val sections = listOf(
        ArticleTableOfContentsSection("overview", "Overview"),
        ArticleTableOfContentsSection("takeaways", "Key Takeaways"),
        ArticleTableOfContentsSection("introduction", "Introduction"),
        ArticleTableOfContentsSection("photoprotection", "Photoprotection"),
        ArticleTableOfContentsSection("melasma", "Melasma"),
    )
    // background comes before padding in the modifier chain, so the theme background fills the 16
    // dp inset as well as the content area.
    ArticleTableOfContentsView(
        entries = sections,
        selectedAnchorId = "overview",
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        onAnchorClick = {},
    )
}
