package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

// ---------------------------------------------------------------------------
// Data models
// ---------------------------------------------------------------------------

@Serializable
data class ArticleThumbnail(
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val caption: String? = null,
    val creditline: String? = null,
    val alignment: String? = null,
    val altText: String? = null,
    val assetId: String? = null,
    val assetUrl: String? = null,
    val keywords: String? = null,
    val source: String? = null,
    val width: String? = null,
    val height: String? = null,
    val fileName: String? = null,
    val path: String? = null,
)
