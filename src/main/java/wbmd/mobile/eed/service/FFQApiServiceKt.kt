/*
 * Builds the quiz API stack. createOkHttpClient assembles an OkHttp client with header, logging
 * and base-URL interceptors. createApiService binds that client to a Retrofit instance rooted at
 * the current environment's URL, and toFFQApiBaseUrl maps each EEDEnvironment to a host. The
 * client has to be built first and passed in. JvmName fixes the Java-facing class name as
 * FFQApiServiceKt.
 */
@file:JvmName("FFQApiServiceKt")

package wbmd.mobile.eed.service

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import wbmd.mobile.eed.config.GlobalConstants

@Deprecated("This API will be replaced in the future. Use createOkHttpPersoClient instead.")
fun createOkHttpClient(
    headerInterceptor: HeadContentInterceptor,
    baseUrlInterceptor: BaseUrlInterceptor
): OkHttpClient {
    return OkHttpClient.Builder().apply {
        // Application interceptors run in the order they are added. The logger therefore sees
        // headers already added, and any change made by baseUrlInterceptor happens after the log
        // line is written.
        this.addInterceptor(headerInterceptor)
        this.addInterceptor(HttpLoggingInterceptor { message -> Log.d("FFQ API", message) }
            .apply {
                // BASIC level logs request and response lines only, without headers or bodies.
                this.level = HttpLoggingInterceptor.Level.BASIC
            })
        this.addInterceptor(baseUrlInterceptor)
        // Connect, read and write timeouts each allow five minutes, and each is applied
        // separately.
        this.connectTimeout(5, TimeUnit.MINUTES)
        this.readTimeout(5, TimeUnit.MINUTES)
        this.writeTimeout(5, TimeUnit.MINUTES)
    }.build()
}
@Deprecated("This API will be replaced in the future. Use createPersoApiService instead.")
fun createApiService(okHttpClient: OkHttpClient): FFQApiService {
    return Retrofit.Builder().apply {
        // The environment is read once, when the service is created, so changing
        // GlobalConstants.environment later does not affect an existing service.
        this.baseUrl(GlobalConstants.environment.toFFQApiBaseUrl)
        this.client(okHttpClient)
        this.addConverterFactory(GsonConverterFactory.create())
    }.build().create(FFQApiService::class.java)
}

@Deprecated("This API will be replaced in the future. Use toPersoBaseUrl instead.")
val EEDEnvironment.toFFQApiBaseUrl: String
        get() = when (this) {
            EEDEnvironment.PROD -> "https://mobile-ffq-service.k8s.quizhost.example"
            EEDEnvironment.STAGING -> "https://mobile-ffq-service.k8s.staging.quizhost.example"
            EEDEnvironment.DEV -> "https://mobile-ffq-service.k8s.devint.quizhost.example"
            EEDEnvironment.QA -> "https://mobile-ffq-service.k8s.qa.quizhost.example"
        }
