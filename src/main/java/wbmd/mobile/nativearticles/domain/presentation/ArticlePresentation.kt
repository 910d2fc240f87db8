package wbmd.mobile.nativearticles.domain.presentation

import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleText

/**
 * The presented article: the (projected) article plus its paragraph-index map, so a model's raw
 * component index can be resolved to its paragraph ordinal.
 */
data class ArticlePresentation(
    val article: Article,
    val paragraphIndexMap: List<Int>,
) {
    /**
     * The map is built from the same component list, so it has exactly one entry per component,
     * indexed like `article.components`.
     */
    constructor(article: Article) : this(article, article.components.toParagraphIndexMap())

    private companion object {
        // A paragraph is text that is not styled as a level 1–6 heading.
        fun ArticleComponent.isParagraph(): Boolean =
            this is ArticleText && style?.level !in 1..6

        /**
         * For each component, the zero-based paragraph ordinal that component renders as; headings,
         * forms, figures, and flow breaks consume no ordinal.
         */
        fun List<ArticleComponent>.toParagraphIndexMap(): List<Int> {
            val map = ArrayList<Int>(size)
            // Starts at -1 so the pre-increment gives the first paragraph ordinal 0. For example,
            // [heading, text, figure, text] maps to [-1, 0, -1, 1].
            var ordinal = -1
            for (component in this) {
                // Non-paragraph components map to -1.
                map += if (component.isParagraph()) ++ordinal else -1
            }
            return map
        }
    }
}
