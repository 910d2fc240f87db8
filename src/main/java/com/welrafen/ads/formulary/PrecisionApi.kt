/*
 * Builds a Retrofit client for a single JSON POST endpoint that fetches precision data. create
 * parses the base URL and builds an OkHttp client whose interceptors log each call and attach the
 * ad cookies. Retrofit then generates the interface implementation, using Gson for the request
 * body and the reply.
 */
package com.welrafen.ads.formulary

import android.util.Log
import com.welrafen.ads.extensions.getCookiesString
import com.welrafen.ads.formulary.model.PrecisionData
import com.welrafen.ads.formulary.model.PrecisionRequestBody
import com.welrafen.ads.manager.AdSettings
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PrecisionApi {
    /**
     * The relative path resolves against the base URL, so PROD gives
     * .../precisionapi/retrievetemplatedata; returning Response hands non-2xx replies back as
     * values rather than throwing.
     */
    @Headers("Content-Type: application/json")
    @POST("retrievetemplatedata")
    suspend fun getPrecisionData(
        @Body precisionBody: PrecisionRequestBody
    ): Response<PrecisionData>

    companion object {
        fun create(url: String, adSettings: AdSettings): PrecisionApi {
            // toHttpUrl throws IllegalArgumentException on a malformed URL, so a bad base URL
            // fails here at creation.
            val httpUrl = url.toHttpUrl()
            // Logging
            // set your desired log level
            val logging = HttpLoggingInterceptor { message ->
                Log.d("API", message)
            }.apply {
                // BASIC logs only request and response lines, not headers or bodies.
                level = HttpLoggingInterceptor.Level.BASIC
            }

            // Interceptors run in the order added, so logging sees each request before the Cookie
            // header is attached.
            val client = OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor { chain ->
                    // attach the ad cookies to every request
                    chain.request().newBuilder().run {
                        // The cookie string is read on every request, so later changes in
                        // adSettings reach later calls.
                        this.addHeader(
                            "Cookie",
                            adSettings.getCookiesString(),
                        )
                        chain.proceed(this.build())
                    }
                }
                .build()

            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(httpUrl)
                .client(client)
                .build()
                .create(PrecisionApi::class.java)
        }
    }
}
