/*
 * Holds a single Retrofit instance for the survey API, created when the object is first accessed.
 * Its HTTP client adds a JSON content type and the current session cookies to each request, and
 * services are created from it by class.
 */
package com.raltelor.android.survey.api

import com.raltelor.android.util.RetrofitUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import wbmd.mobile.sso.shared.api.session.SessionManager

object RetrofitClient {

    private const val BASE_URL = "https://api.raltelor.com/"

    /**
     * Built from the shared client via newBuilder, so that client's settings carry over. The
     * cookie header is rebuilt on every request, so a map {a=1, b=2} gives "a=1; b=2".
     */
    private val okHttpClient = RetrofitUtil.getOkHttpClient().newBuilder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Cookie", SessionManager.getCookiesMap().entries.joinToString("; ") {
                    "${it.key}=${it.value}"
                })
                .build()
            // The rebuilt request must be passed on, not the original, or the added headers are
            // lost.
            chain.proceed(request)
        } // custom interceptor
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    fun getSurveyApiClient(): MetaApiClient {
        return createService(MetaApiClient::class.java)
    }
}
