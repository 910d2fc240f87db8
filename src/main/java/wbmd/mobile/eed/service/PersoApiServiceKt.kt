/*
 * Builds the networking stack for PersoApiService: an OkHttp client with header, logging and
 * base-URL interceptors, and a Retrofit service whose base URL comes from the current environment.
 * The client from createOkHttpPersoClient is passed into createPersoApiService.
 */
@file:JvmName("PersoApiServiceKt")

package wbmd.mobile.eed.service

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import wbmd.mobile.eed.config.GlobalConstants

val EEDEnvironment.toPersoBaseUrl: String
    get() {
        return when (this) {
            // Prod
            EEDEnvironment.PROD -> "https://rengine.example"
            // Staging
            EEDEnvironment.STAGING -> "https://rec-engine.staging.example"
            // Devint
            EEDEnvironment.DEV -> "https://rengine.devint.example"
            // Qa
            EEDEnvironment.QA -> "https://rengine.qa.example"
        }
    }

fun createOkHttpPersoClient(
    headerInterceptor: HeadContentInterceptor,
    baseUrlInterceptor: BaseUrlInterceptor,
): OkHttpClient {
    return OkHttpClient.Builder().apply {
        // Application interceptors run in the order they are added, so headers are set first and
        // logging sees the request before baseUrlInterceptor handles it.
        addInterceptor(headerInterceptor)
        val loggingInterceptor = HttpLoggingInterceptor {
            // The environment is checked for each log line, so output appears only while the
            // environment is not PROD.
            if (GlobalConstants.environment != EEDEnvironment.PROD) {
                Log.d("PERSO API", it)
            }
        }.apply { level = HttpLoggingInterceptor.Level.BASIC }
        addInterceptor(loggingInterceptor)
        addInterceptor(baseUrlInterceptor)
        // Each timeout is five minutes; exceeding one throws SocketTimeoutException, which
        // safeApiCall reports as Timeout.
        connectTimeout(5, TimeUnit.MINUTES)
        readTimeout(5, TimeUnit.MINUTES)
        writeTimeout(5, TimeUnit.MINUTES)
    }.build()
}

fun createPersoApiService(okHttpClient: OkHttpClient): PersoApiService {
    // The base URL is fixed when the service is built, so a later change to
    // GlobalConstants.environment needs a new service.
    return Retrofit.Builder()
        .baseUrl(GlobalConstants.environment.toPersoBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PersoApiService::class.java)
}
