/*
 * Describes an article image as a serializable component holding nested content and style objects.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes; content is read from the
 * imageData key.
 */
@Serializable
data class ArticleImage(
    val type: String? = null,
    @SerialName("imageData")
    val data: Data? = null,
    val style: Style? = null,
    override val anchorId: String? = null,
) : ArticleComponent {

    @Serializable
    data class Data(
        val url: String? = null,
        val title: String? = null,
        val description: String? = null,
        val caption: String? = null,
        val creditline: String? = null,
        val alignment: String? = null,
        val altText: String? = null,
    )

    /**
     * Its alignment is separate from the one in Data.
     */
    @Serializable
    data class Style(
        val fontSize: Int? = null,
        val width: Int? = null,
        val height: Int? = null,
        val alignment: String? = null,
    )
}
