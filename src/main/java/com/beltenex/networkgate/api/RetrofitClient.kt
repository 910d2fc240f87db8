/*
 * Builds a NetworkGateApiService whose base URL comes from a ServiceEnvironment. Its OkHttp client
 * applies one timeout to connect, read and write, and sets a Cookie header from a provider on each
 * request. All services share one lenient Gson instance for conversion.
 */
package com.beltenex.networkgate.api

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory for creating [NetworkGateApiService] instances from an environment and cookie provider.
 */
internal object RetrofitClient {

    /**
     * The default timeout is 500 ms for each phase (connect, read and write) separately, not for
     * the whole call.
     */
    private const val TIMEOUT_MS = 500L

    private val gson = GsonBuilder()
        .setLenient()
        .create()

    /**
     * Creates a Retrofit API service for the given environment.
     * The cookie string is supplied per-request via [cookieProvider].
     */
    fun createApiService(
        serviceEnvironment: ServiceEnvironment,
        cookieProvider: () -> String,
        timeoutMs: Long = TIMEOUT_MS
    ): NetworkGateApiService {
        val baseUrl = buildBaseUrl(serviceEnvironment)
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // The provider is called on every request, so a cookie changed after the service
                // is created is still used.
                val cookie = cookieProvider()
                // An empty cookie sends the request unchanged, with no empty Cookie header;
                // otherwise header() replaces any Cookie header already set.
                val newRequest = if (cookie.isNotEmpty()) {
                    request.newBuilder()
                        .header("Cookie", cookie)
                        .build()
                } else {
                    request
                }
                chain.proceed(newRequest)
            }
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(NetworkGateApiService::class.java)
    }

    private fun buildBaseUrl(environment: ServiceEnvironment): String {
        val prefix = environment.urlPrefix
        return "https://www$prefix.gateway.example"
    }
}
