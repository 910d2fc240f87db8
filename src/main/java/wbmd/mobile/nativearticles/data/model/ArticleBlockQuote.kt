/*
 * Models a quote block of an article, where every field defaults to null when it is absent from
 * the serialized input.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleBlockQuote(
    val type: String? = null,
    val body: String? = null,
    val style: Style? = null,
    override val anchorId: String? = null
) : ArticleComponent {
    @Serializable
    data class Style(
        val paddingStart: String? = null
    )
}
