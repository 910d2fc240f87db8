package wbmd.mobile.nativearticles.data.remote.dto.comment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Comment container status with its visible comment counts.
 *
 * Fields use the snake_case wire format; every field is optional and falls back to an
 * empty string or zero when missing.
 */
@Serializable
data class CommentStatusResponse(
    @SerialName("container_id")
    val containerId: String = "",
    @SerialName("content_container_uuid")
    val contentContainerUuid: String = "",
    @SerialName("actor_uuid")
    val actorUuid: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("total_visible_content")
    val totalVisibleContent: Int = 0,
    @SerialName("total_visible_pinned_content")
    val totalVisiblePinnedContent: Int = 0,
    @SerialName("total_visible_picked_content")
    val totalVisiblePickedContent: Int = 0,
    @SerialName("total_visible_top_content")
    val totalVisibleTopContent: Int = 0,
    @SerialName("total_visible_picked_top_content")
    val totalVisiblePickedTopContent: Int = 0,
)
