package wbmd.mobile.nativearticles.api.config

/**
 * Identifies a UI element in the article presentation.
 */
enum class ArticleUiElement {
    /** App bar title text. */
    TOP_BAR_TITLE,

    /** Header teaser section. */
    HEADER_TEASER
}
