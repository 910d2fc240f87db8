/*
 * Pull-quote article component decoded with kotlinx.serialization; every property defaults to
 * null, so missing keys still decode.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticlePullQuote(
    val type: String? = null,
    val body: String? = null,
    val text: String? = null,
    val style: Style? = null,
    override val anchorId: String? = null,
) : ArticleComponent {
    /**
     * Optional start and end icon values for the quote's style.
     */
    @Serializable
    data class Style(
        val iconStart: String? = null,
        val iconEnd: String? = null,
    )
}
