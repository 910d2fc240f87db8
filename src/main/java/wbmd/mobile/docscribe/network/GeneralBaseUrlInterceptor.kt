/*
 * Rewrites the host of each outgoing OkHttp request to the host of an environment base URL,
 * keeping the original scheme, port, path and query. The isScribe flag picks whether ScribePrefs
 * or DxPrefs supplies that URL, and the environment is read again for every request.
 */
package wbmd.mobile.docscribe.network

import android.net.Uri
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.java.KoinJavaComponent.inject
import wbmd.mobile.docscribe.config.DxPrefs
import wbmd.mobile.docscribe.config.ScribePrefs

/**
 *
 * Interceptor to change the default base url to a different env base url
 */
class GeneralBaseUrlInterceptor(private val isScribe: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val chainRequest: Request = chain.request()
        val request: Request.Builder = chainRequest.newBuilder()
        val originalHttpUrl: HttpUrl = chainRequest.url
        val changeHostUrl: String = changeHost(isScribe)
        // If the environment URL has no host, this is null and the request keeps its original
        // host.
        val baseUrl = Uri.parse(changeHostUrl).host
        val namesUrl: HttpUrl.Builder = originalHttpUrl.newBuilder()
        val url: HttpUrl =
            namesUrl.host(baseUrl ?: originalHttpUrl.host)
                .build()
        return chain.proceed(request.url(url).build())
    }

    private fun changeHost(isScribe: Boolean): String {
        return if (isScribe) {
            inject<ScribePrefs>(ScribePrefs::class.java).value.environment.getToScribeBaseUrl()
        } else {
            inject<DxPrefs>(DxPrefs::class.java).value.environment.toAiDiagnosisBaseUrl
        }
    }

}
