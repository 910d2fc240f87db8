/*
 * Builds the networking stack for the token API: createOkHttpClient assembles the OkHttp client,
 * and createApiService wraps it in Retrofit with a base URL taken from the environment stored in
 * DialerPrefs. Application interceptors run in the order they are added, so both logging
 * interceptors see a request before its headers are added and before its host is rewritten.
 */
@file:JvmName("ApiServiceKt")

package wbmd.mobile.dialer.domain.service

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.java.KoinJavaComponent

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import wbmd.mobile.dialer.config.DialerEnvironment
import wbmd.mobile.dialer.domain.data.DialerPrefs

fun createOkHttpClient(
    baseUrlInterceptor: BaseUrlInterceptor,
    headerInterceptor: HeaderInterceptor
): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(object : Interceptor {
            // Logs the URL as first requested, since the host rewrite happens later in the chain.
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                Log.d("API_URL", "Request URL: ${request.url}")
                return chain.proceed(request)
            }
        })
        .addInterceptor(HttpLoggingInterceptor { message ->
            Log.d("API", message)
        }.apply { level = HttpLoggingInterceptor.Level.BASIC })
        .addInterceptor(headerInterceptor)
        .addInterceptor(baseUrlInterceptor)
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .build()

fun createApiService(okHttpClient: OkHttpClient): ApiService {
    // The environment is read once here to fix the base URL; BaseUrlInterceptor rereads it on
    // every request.
    val dialerPrefs: DialerPrefs by KoinJavaComponent.inject(DialerPrefs::class.java)

    return Retrofit.Builder()
        .baseUrl(dialerPrefs.environment.toDialerBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

val DialerEnvironment.toDialerBaseUrl: String
    get() = when (this) {
        else -> "https://api.${prefix}dialerhost.example"
    }
