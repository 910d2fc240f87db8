/*
 * Serializable like response whose fields all default to null when absent.
 */
package wbmd.mobile.nativearticles.data.remote.dto.like

import kotlinx.serialization.Serializable

@Serializable
data class LikeResponse(

    val hostName: String? = null,
    val contentUri: String? = null,
    val interactionType: Int? = null,
    val likeCount: Int? = null
) {
    /**
     * Liked only when interactionType equals 1; null gives false.
     */
    val isLiked: Boolean
        get() = interactionType != null && interactionType == 1
}
