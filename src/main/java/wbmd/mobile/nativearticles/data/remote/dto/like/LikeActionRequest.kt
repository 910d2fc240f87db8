/*
 * Serializes to a JSON object whose "like_requests" key holds one item, not an array.
 */
package wbmd.mobile.nativearticles.data.remote.dto.like

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeActionRequest(
    @SerialName("like_requests")
    val likeRequest: LikeRequestItem
)
