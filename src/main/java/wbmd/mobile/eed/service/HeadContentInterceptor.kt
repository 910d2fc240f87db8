package wbmd.mobile.eed.service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the static content headers of the perso feed requests.
 */
class HeadContentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request()
            .newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .build()
            .let { chain.proceed(it) }
}
