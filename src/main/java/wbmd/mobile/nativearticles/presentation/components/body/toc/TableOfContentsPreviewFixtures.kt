/*
 * Holds three fixed table-of-contents sections for previews; each anchorId is the lowercase form
 * of its title.
 */
package wbmd.mobile.nativearticles.presentation.components.body.toc

import wbmd.mobile.nativearticles.data.model.ArticleTableOfContentsSection

/**
 * Sample table-of-contents sections for the previews.
 */
internal object TableOfContentsPreviewFixtures {
    /**
     * Previews list the sections in this order.
     */
    val entries: List<ArticleTableOfContentsSection> = listOf(
        ArticleTableOfContentsSection(anchorId = "overview", title = "Overview"),
        ArticleTableOfContentsSection(anchorId = "diagnosis", title = "Diagnosis"),
        ArticleTableOfContentsSection(anchorId = "treatment", title = "Treatment"),
    )
}
