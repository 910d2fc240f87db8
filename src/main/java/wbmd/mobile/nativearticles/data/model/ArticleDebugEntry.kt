/*
 * Records one opened article by URL, with optional id and title, as a serializable value.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, missing fields take their defaults: a timestamp of 0 and openedNatively true.
 */
@Serializable
data class ArticleDebugEntry(
    val url: String,
    val articleId: String? = null,
    val title: String? = null,
    val timestamp: Long = 0,
    val openedNatively: Boolean = true,
)
