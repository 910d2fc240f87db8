package com.welrafen.wbmdcmepulse.models.utils

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import java.util.Locale

object CMEWebViewUtil {

    /**
     * While null, sendConsentToWebView runs nothing.
     */
    var oneTrustJS: String? = null

    /**
     * When empty, the split yields one empty entry that dropLastWhile removes, so initCookies sets
     * no cookies.
     */
    var cookieWithConsent: String = ""

    fun sendConsentToWebView(webView: WebView) {
        oneTrustJS?.let {
            webView.evaluateJavascript("javascript:$it", null)
        }
    }

    fun initCookies(context: Context) {
        try {
            CookieSyncManager.createInstance(context)
            val cookieManager: CookieManager = CookieManager.getInstance()

            val domains = arrayOf(
                "domain=raltelor.com;",
                "domain=raltelor.org;",
            )

            val urls = arrayOf(
                "raltelor.com",
                "raltelor.org",
            )

            // Split the consent cookie string into single cookies, dropping trailing empty entries
            val cookieArray: List<String> =
                cookieWithConsent.split(Regex(";\\s*")).dropLastWhile { it.isEmpty() }

            // Each cookie is set once per domain; domains and urls pair up by index, so the two
            // arrays must keep the same length and order.
            cookieArray.forEach { cookie ->
                for (i in domains.indices) {
                    cookieManager.setCookie(urls[i], "$cookie; ${domains[i]}")
                }
            }

            CookieSyncManager.getInstance().sync()
        } catch (ex: Throwable) {
        }
    }

    @JvmStatic
    fun getPathForTracking(
        url: String?,
        withoutHost: Boolean,
        isPageName: Boolean
    ): String {
        if (!url.isNullOrEmpty()) {
            val uri = removeQueryParameter(Uri.parse(url))
            var pathForTracking = uri.toString()
            // If withoutHost is true but the host is null or empty, execution falls through and an
            // empty string is returned.
            if (withoutHost) {
                uri.host?.lowercase(Locale.ROOT)?.let { host ->
                    if (host.isNotEmpty()) {
                        pathForTracking = pathForTracking.lowercase(Locale.getDefault()).replace("https://", "")
                            .replace(host, "")
                        if (isPageName) {
                            pathForTracking = pathForTracking.replaceFirst("/".toRegex(), "")
                        }
                        return pathForTracking
                    }
                }
            } else {
                return pathForTracking.lowercase(Locale.getDefault()).replace("https://", "")
            }
        }
        return ""
    }

    private fun removeQueryParameter(uri: Uri): Uri = uri.buildUpon().clearQuery().build()
}
