/*
 * Serializable contents entry; absent fields become empty strings, and level becomes "1".
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleTableOfContentsSection(
    val anchorId: String = "",
    val title: String = "",
    val level: String = "1",
)
