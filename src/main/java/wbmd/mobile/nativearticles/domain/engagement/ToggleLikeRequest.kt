/*
 * Sends a like toggle for one item to the like API, wrapping the item in a LikeActionRequest.
 */
package wbmd.mobile.nativearticles.domain.engagement

import retrofit2.Response
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeActionRequest
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeRequestItem
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse

internal suspend fun EngagementManager.toggleLikeRequest(likeRequest: LikeRequestItem): Response<LikeResponse> {
    // The `!!` throws when likeApi is null.
    return likeApi!!.toggleLike(LikeActionRequest(likeRequest))
}
