/*
 * Rewrites the host of each outgoing request to the one derived from the environment stored in
 * DialerPrefs at the moment of that request.
 */
package wbmd.mobile.dialer.domain.service

import android.net.Uri

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.java.KoinJavaComponent

import wbmd.mobile.dialer.domain.data.DialerPrefs

// Points every request at the host of the currently selected dialer environment.
class BaseUrlInterceptor : Interceptor {
    /**
     * Resolved from Koin lazily, on the first request rather than at construction.
     */
    private val dialerPrefs: DialerPrefs by KoinJavaComponent.inject(DialerPrefs::class.java)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var builder = request.newBuilder()
        val newUrlBuilder = request.url.newBuilder()

        // Only the host changes; scheme, port, path and query are kept, and if the derived URL has
        // no parsable host the original host stays.
        builder = builder.url(
            newUrlBuilder
                .host(
                    Uri.parse(changeHost()).host ?: request.url.host
                ).build()
        )

        return chain.proceed(builder.build())
    }

    private fun changeHost(): String {
        return dialerPrefs.environment.toDialerBaseUrl
    }
}
