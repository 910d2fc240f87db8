/*
 * Declares the Retrofit endpoints for the AI topics feed and for the detail of one user topic.
 * Each call sends the caller's Cookie header and returns a Call that the caller must execute or
 * enqueue. The companion's create builds the client: getBaseUrl picks a host from the environment
 * stored for the feed module, then an OkHttp client with a logging interceptor and a Gson
 * converter back the generated implementation.
 */
package com.raltelor.android.aitopicsfeed.api

import android.content.Context
import android.util.Log
import com.raltelor.android.aitopicsfeed.model.AITopicDetailResponse
import com.raltelor.android.aitopicsfeed.model.AITopicsFeedResponse
import com.welrafen.environment.EnvironmentManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API interface for fetching AI-generated topics feed.
 */
interface AITopicsApi {

    /**
     * Fetches AI-generated topic detail by user topic ID.
     */
    @GET("api/v1/user_topics/feed/{user_topic_id}")
    fun getAITopicDetail(
        @Path("user_topic_id") userTopicId: Long,
        @Header("Cookie") cookie: String
    ): Call<AITopicDetailResponse>

    /**
     * Fetches the AI-generated topics feed.
     */
    @Headers(
        "Content-Type: application/json",
        "Cache-Control: no-cache"
    )
    @GET("api/v1/user_topics/feed")
    fun getAITopicsFeed(
        @Query("homepage_id") homepageId: Int,
        @Header("Cookie") cookie: String
    ): Call<AITopicsFeedResponse>

    companion object {
        const val PROD_URL = "https://www.raltelor.com/"
        const val QA01_URL = "https://www.qa01.raltelor.com/"
        const val STAGING_URL = "https://www.staging.raltelor.com/"

        /**
         * Creates a new Retrofit API service instance.
         * Uses environment manager to determine which endpoint to use.
         */
        fun create(context: Context): AITopicsApi {
            val baseUrl = getBaseUrl(context)
            val httpUrl = baseUrl.toHttpUrlOrNull()

            val loggingInterceptor = HttpLoggingInterceptor { message ->
                Log.d("API", message)
            }
            // At BASIC level only request and response lines with timing and body size are logged,
            // so headers such as Cookie and the bodies stay out of Logcat.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build()

            // Each base URL ends with a slash, which Retrofit requires, so the relative paths in
            // the annotations resolve under the host root.
            return Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AITopicsApi::class.java)
        }

        /**
         * Determines base URL from environment manager.
         */
        private fun getBaseUrl(context: Context): String {
            val environmentManager = EnvironmentManager()
            // The environment is looked up under the feed module's key. Any value other than the
            // QA01 and staging names falls through to the production URL.
            val currentEnvironment = environmentManager.getEnvironmentWithDefault(context, "module_feed")

            return when (currentEnvironment) {
                "environment_qa01" -> QA01_URL
                "environment_staging" -> STAGING_URL
                else -> PROD_URL // Default to production
            }
        }
    }
}
