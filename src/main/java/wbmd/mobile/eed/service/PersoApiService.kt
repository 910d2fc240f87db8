/*
 * Retrofit declaration of the content feed GET endpoint. The suspend function returns the
 * Gson-parsed body and throws on non-2xx responses or parse errors.
 */
package wbmd.mobile.eed.service

import retrofit2.http.GET
import retrofit2.http.Query

import wbmd.mobile.eed.models.ContentFeedResponse

interface PersoApiService {
    /**
     * This relative path is resolved against the base URL from toPersoBaseUrl.
     */
    @GET("api/v1/content_feed")
    @Suppress("LongParameterList")
    suspend fun getQuizzes(
        @Query("global_user_id") globalUserId: String?,
        @Query("include") include: String?,
        @Query("page") page: String?,
        @Query("limit") limit: String?,
        @Query("aud") aud: String?,
    ): ContentFeedResponse
}
