/*
 * Rewrites the host of each outgoing request to the host of the currently selected environment and
 * keeps the scheme, path and query.
 */
package wbmd.mobile.docscribe.network

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response
import wbmd.mobile.docscribe.config.ScribeConstants

class BaseUrlInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        //build new request
        val requestBuilder = original.newBuilder()

        // build new url
        val newUrl = original.url.newBuilder()
        // The environment is read on each request, so changing ScribeConstants.environment takes
        // effect without rebuilding the client; if the parsed URL has no host, the original host
        // is kept.
        val host = Uri.parse(changeHost()).host ?: original.url.host
        val url = newUrl.host(host).build()

        val request = requestBuilder.url(url).build()
        return chain.proceed(request)
    }

    private fun changeHost(): String {
        return ScribeConstants.environment.toScribeBaseUrl
    }
}
