/*
 * Describes an article's metadata as a kotlinx-serializable value where every field has a default,
 * so input missing any key still decodes.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

/**
 * contentType is read and written by ArticleContentTypeSerializer rather than the generated one;
 * lists default to empty and other fields to null.
 */
@Serializable
data class ArticleMetadata(
    val specialties: List<String> = emptyList(),
    val concepts: List<String> = emptyList(),
    @Serializable(with = ArticleContentTypeSerializer::class)
    val contentType: ArticleContentType? = null,
    val source: String? = null,
    val language: String? = null,
    val workflowState: String? = null,
    val aiDisclaimer: String? = null,
    val keywords: String? = null,
    val subtitle: String? = null,
    val questionnaireId: String? = null,
    val publication: ArticlePublication? = null,
)
