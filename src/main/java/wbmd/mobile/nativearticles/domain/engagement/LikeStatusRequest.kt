package wbmd.mobile.nativearticles.domain.engagement

import retrofit2.Response
import wbmd.mobile.nativearticles.data.remote.LikeApi
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeRequest
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeRequestItem
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse

/**
 * Requests the like status with a request body holding the single [item].
 * Returns the raw [Response] of the API response.
 */
suspend fun likeStatusRequest(
    likeApi: LikeApi?,
    item: LikeRequestItem,
    guid: String
): Response<List<LikeResponse>> {
    // The API takes a list; this always sends exactly one item.
    val body = LikeRequest(listOf(item))
    // Requires a non-null likeApi; `!!` throws NullPointerException otherwise.
    return likeApi!!.getStatus(body, guid)
}
