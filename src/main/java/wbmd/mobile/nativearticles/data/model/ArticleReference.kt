/*
 * Serializable reference entry; every field defaults to null when absent.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleReference(
    val number: String? = null,
    val text: String? = null,
    val sourceUrl: String? = null,
)
