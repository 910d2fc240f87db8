package wbmd.mobile.nativearticles.data.remote.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every article request carries. Headers a request already set are kept.
 */
internal class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (request.header("Accept") == null) builder.header("Accept", "application/json")
        return chain.proceed(builder.build())
    }
}
