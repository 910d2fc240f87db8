package wbmd.mobile.docscribe.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to change the default base url to a different env base url
 */
class DxBaseUrlInterceptor() : Interceptor {
    /**
     * isScribe = false takes the host from the DxPrefs environment rather than ScribePrefs.
     */
    private val generalInterceptor = GeneralBaseUrlInterceptor(isScribe = false)

    override fun intercept(chain: Interceptor.Chain): Response {
        return generalInterceptor.intercept(chain)
    }
}
