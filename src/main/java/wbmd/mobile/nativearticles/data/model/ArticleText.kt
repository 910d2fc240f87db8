/*
 * A serializable text block of an article, holding its type, body, optional style and the anchorId
 * required by ArticleComponent.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON that omits a key still decodes.
 */
@Serializable
data class ArticleText(
    val type: String? = null,
    val body: String? = null,
    val style: Style? = null,
    override val anchorId: String? = null,

    ) : ArticleComponent {

    /**
     * Each style attribute is nullable and defaults to null, so a partial style object still
     * decodes.
     */
    @Serializable
    data class Style(
        val backgroundColor: String? = null,
        val fontSize: Int? = null,
        val font: String? = null,
        val paddingBottom: Int? = null,
        val lineHeight: String? = null,
        val fontWeight: String? = null,
        val alignment: String? = null,
        val paddingTop: Int? = null,
        val quoteIcon: String? = null,
        val paddingStart: Int? = null,
        val level: Int? = null
    )
}
