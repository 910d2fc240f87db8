package com.raltelor.android.activity.saved.api

import com.raltelor.android.activity.saved.model.SavedVideoResponse
import com.raltelor.android.activity.saved.model.VideoUnsaveRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit API service interface for the unified saved videos endpoint.
 * Fetch: GET api/v1/useractivityservice/get?tags=video
 * Unsave: POST api/v1/useractivityservice/updateactiveflag
 */
interface SavedVideoService {

    /**
     * Fetches saved videos from the unified endpoint.
     * @param tags Tag filter, "video" by default
     * @param cookie Session cookies for authentication
     */
    @Headers("Content-Type: application/json", "Cache-Control: no-cache")
    @GET("api/v1/useractivityservice/get")
    suspend fun getSavedVideos(
        @Query("tags") tags: String = "video",
        @Header("Cookie") cookie: String
    ): SavedVideoResponse

    /**
     * Unsaves saved videos via POST to api/v1/useractivityservice/updateactiveflag.
     */
    @Headers("Content-Type: application/json", "Cache-Control: no-cache")
    @POST("api/v1/useractivityservice/updateactiveflag")
    suspend fun unsaveVideo(
        @Body request: List<VideoUnsaveRequest>,
        @Header("Cookie") cookie: String
    ): Response<Unit>
}
