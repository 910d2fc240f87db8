/*
 * Describes an inline grey box in an article as a serializable component.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding omit any field.
 */
@Serializable
data class ArticleInlineGreybox(
    val type: String? = null,
    val body: String? = null,
    val style: ArticleText.Style? = null,
    override val anchorId: String? = null
) : ArticleComponent
