/*
 * Calls onLoadCompleted when a page finishes or when the main document fails to load, so the
 * caller can stop waiting either way.
 */
package com.welrafen.ads.webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CacheWebViewClient(
    private val onLoadCompleted: () -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onLoadCompleted.invoke()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Errors on images, scripts and other subresources are ignored; only a main-frame failure
        // ends the wait.
        if (request?.isForMainFrame == true) {
            onLoadCompleted.invoke()
        }
    }
}
