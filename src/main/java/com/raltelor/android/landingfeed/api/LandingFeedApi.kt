package com.raltelor.android.landingfeed.api

import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.LandingFeedApiRequest
import com.raltelor.android.util.RetrofitUtil
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The landing feed's services: the home's content feed ("For You", by specialty and content type)
 * and the content recommendations a topic reads. Written from its callers (the home's news
 * provider).
 */
interface LandingFeedApi {

    /** A page of the personalized content feed at [path]; null parameters are left out. */
    @GET
    fun getHomeLandingPersonalizedContent(
        @Url path: String,
        @Header("Cookie") cookie: String,
        @Query("specialty_id") specialityId: Int,
        @Query("platform") platform: String,
        @Query("page") page: Int,
        @Query("limit") pageSize: Int,
        @Query("pvid") pvid: String?,
        @Query("include") include: String?,
        @Query("exclude") exclude: String?,
        @Query("refresh") refresh: Boolean,
        @Query("daily_brief") dailyBrief: Boolean,
        @Query("daily_brief_card") dailyBriefCard: Boolean
    ): Call<LandingFeedResponse>

    /** A page of the content recommendations at [path] for [request]'s specialty. */
    @POST
    fun getLandingContent(
        @Url path: String,
        @Header("Cookie") cookie: String,
        @Body request: LandingFeedApiRequest
    ): Call<LandingFeedResponse>

    /** A page of feed items. */
    class LandingFeedResponse(val data: List<FeedDataItem?>?)

    companion object {
        /** The services at [baseUrl]; null when it is no valid base address. */
        fun create(baseUrl: String): LandingFeedApi? = try {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitUtil.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LandingFeedApi::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
