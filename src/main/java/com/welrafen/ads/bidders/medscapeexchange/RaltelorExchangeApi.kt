/*
 * Declares the exchange bidding call and builds a Retrofit client for it that parses JSON with
 * Gson and logs traffic at basic level.
 */
package com.welrafen.ads.bidders.medscapeexchange

import android.content.Context
import android.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RaltelorExchangeApi {
    /**
     * A leading slash resolves against the host, so any path in the base URL is dropped.
     */
    @GET("/")
    suspend fun performRaltelorExchangeBidding(
        @QueryMap parameters: HashMap<String, Any>
    ): Response<RaltelorExchangeResponse>

    companion object {
        fun create(url: String, context: Context): RaltelorExchangeApi {
            val logging = HttpLoggingInterceptor { message ->
                Log.d("API", message)
            }.apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }

            val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .build()

            // toHttpUrl throws on a malformed URL, and Retrofit rejects a base URL whose path does
            // not end in a slash.
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url.toHttpUrl())
                .client(client)
                .build()
                .create(RaltelorExchangeApi::class.java)
        }
    }
}
