/*
 * Sets the Cookie header on each outgoing request from a provider, and passes the request through
 * unchanged when the provider returns null or an empty string.
 */
package wbmd.mobile.nativearticles.data.remote.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

internal class CookieInterceptor(
    private val cookies: () -> String?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The provider is called per request, so cookie changes take effect without rebuilding the
        // client.
        return cookies()?.takeIf { it.isNotEmpty() }?.let {
            chain
                .request()
                .newBuilder()
                .header("Cookie", it)
                .build()
                .also { _ ->
                    Log.d("CookieInterceptor", "Adding cookies to request")
                }
                .let(chain::proceed)
        } ?: chain.proceed(chain.request())
    }
}
