/*
 * Serializes to a JSON object whose "like_requests" key holds an array of items.
 */
package wbmd.mobile.nativearticles.data.remote.dto.like

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeRequest(
    @SerialName("like_requests")
    val likeRequests: List<LikeRequestItem>
)
