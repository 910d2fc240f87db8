/*
 * Holds one shared OkHttpClient, created when the object is first used, with 60-second connect,
 * read and write timeouts and basic logging. getOkHttpClient returns that same instance on every
 * call.
 */
package com.raltelor.android.util

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitUtil {
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(HttpLoggingInterceptor().apply {
            // BASIC logs request and response lines only, without headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        })
        .build()

    fun getOkHttpClient(): OkHttpClient = okHttpClient
}
