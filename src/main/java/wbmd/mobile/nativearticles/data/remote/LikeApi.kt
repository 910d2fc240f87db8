package wbmd.mobile.nativearticles.data.remote

import dev.ixnovia.retrostash.CacheMutate
import dev.ixnovia.retrostash.CacheQuery
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeActionRequest
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeRequest
import wbmd.mobile.nativearticles.data.remote.dto.like.LikeResponse
import wbmd.mobile.nativearticles.data.remote.helper.RewriteWithEnvironmentConfig

/**
 * Retrofit API interface for like feature.
 *
 * Cache keys use template placeholders filled from the request values.
 */
@RewriteWithEnvironmentConfig
interface LikeApi {

    /**
     * Fetches like status for a content URI.
     *
     * API: POST /get_like_data?guid={guid}
     * Body: [LikeRequest]
     */
    @POST("get_like_data")
    @CacheQuery(
        key = "like_status:{hostName}:{contentUri}",
        maxAgeSeconds = 3600,
        tags = ["article:{guid}"]
    )
    /**
     * hostName and contentUri are not query parameters here, so they come from the request values
     * named in the class note. guid feeds only the tag. toggleLike invalidates this exact key, so
     * both requests must carry the same hostName and contentUri.
     */
    suspend fun getStatus(
        @Body request: LikeRequest,
        @Query("guid") guid: String,
    ): Response<List<LikeResponse>>

    /**
     * Toggles the like state for a content URI and invalidates the cached [getStatus]
     * entry with the same key.
     *
     * API: POST /handle_on_like
     * Body: [LikeActionRequest]
     */
    @POST("handle_on_like")
    @CacheMutate(invalidate = ["like_status:{hostName}:{contentUri}"])
    suspend fun toggleLike(
        @Body request: LikeActionRequest,
    ): Response<LikeResponse>
}
