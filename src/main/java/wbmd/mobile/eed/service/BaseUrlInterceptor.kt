package wbmd.mobile.eed.service

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import wbmd.mobile.eed.config.GlobalConstants

/**
 * Points each request at the host of the current EED environment, so an environment set later by
 * EEDSettings.updateEEDValues reaches services built before it.
 */
class BaseUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .host(GlobalConstants.environment.toPersoBaseUrl.toHttpUrl().host)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
