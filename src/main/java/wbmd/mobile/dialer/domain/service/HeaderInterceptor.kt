/*
 * Adds content type, cookie and user agent headers from SessionManager to every request; addHeader
 * appends, so a header already present under the same name stays alongside the new one.
 */
package wbmd.mobile.dialer.domain.service

import okhttp3.Interceptor
import okhttp3.Response

import wbmd.mobile.dialer.config.SessionManager

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request()
            .newBuilder()
            .addHeader("Content-Type", SessionManager.contentType)
            .addHeader("cookie", SessionManager.cookieHeader)
            .addHeader("user-agent", SessionManager.userAgent)
            .build()
            .let { chain.proceed(it) }
}
