package com.beltenex.wbmdcmepulse.models.utils

import android.webkit.WebView

object CMEWebViewUtil {

    // Store one trust JS string in here.
    var oneTrustJS: String? = null
    /**
     * Does nothing until oneTrustJS is set, and the script's result is ignored.
     */
    fun sendConsentToWebView(webView: WebView) {
        if (oneTrustJS != null)
            webView.evaluateJavascript("javascript:${oneTrustJS}", null)
    }
}
