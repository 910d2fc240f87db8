/*
 * Declares the podcast server's episode and show endpoints as Retrofit suspend functions and
 * builds a client for them. create reads baseUrl at the moment it is called, so each returned
 * instance keeps the server it was built with. Gson turns each JSON body into the matching pojo.
 */
package com.welrafen.podcasts.api

import android.content.Context
import com.welrafen.podcasts.modelpojo.EpisodePojoItem
import com.welrafen.podcasts.modelpojo.EpisodesResponsePojo
import com.welrafen.podcasts.modelpojo.ShowDetailWithEpisodesResponsePojo
import com.welrafen.podcasts.modelpojo.ShowsResponsePojo
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The podcast REST API (written from its callers: the mediators and paging mediators of this package).
 * The server is chosen by [baseUrl], the part's base-URL setting.
 */
interface PodcastApiV2 {

    /**
     * The result is wrapped in Response so the caller can read the HTTP status and error body.
     * Bare-typed functions such as getEpisodes instead throw when the status is not 2xx.
     */
    @GET("episodes")
    suspend fun getEpisodesResponse(@Query("size") size: Int, @Query("page") page: Int): Response<EpisodesResponsePojo>

    @GET("episodes/featured")
    suspend fun getFeaturedEpisodes(): Response<List<EpisodePojoItem>>

    /**
     * Retrofit rejects a null value for a path segment with an exception before any request is
     * sent.
     */
    @GET("episodes/{id}")
    suspend fun getEpisodesById(@Path("id") id: String?): Response<EpisodePojoItem>

    @GET("shows/{showId}/episodes/top")
    suspend fun getTopEpisodesOfShow(@Path("showId") showId: String): Response<EpisodesResponsePojo>

    @GET("episodes")
    suspend fun getEpisodes(@Query("size") size: Int, @Query("page") page: Int): EpisodesResponsePojo

    /**
     * The parameters go page then size here, unlike getEpisodes, so positional callers must keep
     * that order.
     */
    @GET("shows/{showId}/episodes")
    suspend fun getEpisodesOfShow(@Path("showId") showId: String, @Query("page") page: Int, @Query("size") size: Int): EpisodesResponsePojo

    @GET("shows/{showId}")
    suspend fun getShowDetailsWithEpisodes(@Path("showId") showId: String, @Query("episodes") episodeCount: Int): Response<ShowDetailWithEpisodesResponsePojo>

    @GET("shows")
    suspend fun getShowsByPage(@Query("size") size: Int, @Query("page") page: Int): ShowsResponsePojo

    @GET("shows")
    suspend fun getShows(@Query("page") page: Int, @Query("size") size: Int): Response<ShowsResponsePojo>

    @GET("specialties/{specialtyId}/shows")
    suspend fun getShowsBySpecialty(@Path("specialtyId") specialtyId: Int, @Query("page") page: Int, @Query("size") size: Int): ShowsResponsePojo

    companion object {
        /** The podcast server; set it before the first call to point the part at another server. */
        @JvmStatic
        var baseUrl: String = "https://podcasts.example/api/v2/"

        /**
         * Builds a fresh Retrofit and OkHttp client on each call. baseUrl must end with a slash or
         * Retrofit's builder throws, and relative paths such as episodes/featured are appended to
         * it.
         */
        fun create(context: Context?): PodcastApiV2 {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PodcastApiV2::class.java)
        }
    }
}
