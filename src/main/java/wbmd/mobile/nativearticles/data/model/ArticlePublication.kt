package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

/**
 * Publication metadata describing the source and disclaimer for an article.
 */
@Serializable
data class ArticlePublication(
    val title: String? = null,
    val shortTitle: String? = null,
    val disclaimer: String? = null
)
