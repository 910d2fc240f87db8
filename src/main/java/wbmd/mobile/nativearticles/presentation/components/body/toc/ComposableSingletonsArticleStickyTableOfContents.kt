/*
 * Renders two design-time previews of ArticleStickyTableOfContents over the same five sections.
 * They are identical except for the isSticky flag, so both states can be compared side by side in
 * the IDE. The callbacks are empty lambdas, so taps and expansion changes do nothing here.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection

@Preview
@Composable
private fun ArticleStickyTableOfContentsPreview() {
    val sections = listOf(
        ArticleTableOfContentsSection("overview", "Overview"),
        ArticleTableOfContentsSection("takeaways", "Key Takeaways"),
        ArticleTableOfContentsSection("introduction", "Introduction"),
        ArticleTableOfContentsSection("photoprotection", "Photoprotection"),
        ArticleTableOfContentsSection("melasma", "Melasma"),
    )
    // activeSectionId uses the same string as the first argument of the first section, "overview",
    // so the preview shows the first entry as active.
    ArticleStickyTableOfContents(
        sections = sections,
        activeSectionId = "overview",
        isSticky = false,
        onExpandedChange = {},
        onSectionTap = {},
    )
}

@Preview
@Composable
private fun ArticleStickyTableOfContentsStickyPreview() {
    val sections = listOf(
        ArticleTableOfContentsSection("overview", "Overview"),
        ArticleTableOfContentsSection("takeaways", "Key Takeaways"),
        ArticleTableOfContentsSection("introduction", "Introduction"),
        ArticleTableOfContentsSection("photoprotection", "Photoprotection"),
        ArticleTableOfContentsSection("melasma", "Melasma"),
    )
    // Only isSticky differs from the non-sticky preview above.
    ArticleStickyTableOfContents(
        sections = sections,
        activeSectionId = "overview",
        isSticky = true,
        onExpandedChange = {},
        onSectionTap = {},
    )
}
