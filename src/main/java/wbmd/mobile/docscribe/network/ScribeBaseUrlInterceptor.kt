package wbmd.mobile.docscribe.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An OkHttp interceptor that delegates base URL handling of outgoing requests
 * to a [GeneralBaseUrlInterceptor].
 */
class ScribeBaseUrlInterceptor : Interceptor {

    private val generalInterceptor = GeneralBaseUrlInterceptor(true)

    override fun intercept(chain: Interceptor.Chain): Response =
        generalInterceptor.intercept(chain)
}
