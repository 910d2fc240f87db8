package com.raltelor.android.fastFiveQuestion.service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the static content headers of the Fast Five Quiz service requests. Written from its caller
 * (createOkHttpClient).
 */
class FFQHeadContentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request()
            .newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .build()
            .let { chain.proceed(it) }
}
