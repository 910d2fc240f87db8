/*
 * Configures WebViews for ad content and preloads pages into the WebView cache.
 * setupCommonSettings turns on JavaScript, DOM storage, cache-first loading and third-party
 * cookies, and tags the user agent. loadToCache loads a URL in an off-screen WebView with those
 * settings and calls back when loading ends or a timeout passes. At most one background WebView is
 * held in bgWebView, and a new call replaces it.
 */
package com.welrafen.ads.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import com.welrafen.ads.extensions.appVersion

class WebViewHelper {

    private var bgWebView: WebView? = null

    companion object {
        private const val CACHE_LOAD_TIMEOUT_MS = 10_000L
    }

    fun setupCommonSettings(webView: WebView, context: Context?) {
        webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            domStorageEnabled = true
            // Cached resources are used even when stale, so a page stored by loadToCache can be
            // served from cache.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            userAgentString = setUserAgent(this, context)
            mediaPlaybackRequiresUserGesture = false
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.webChromeClient = WebChromeClient()
    }

    fun loadToCache(urlString: String, context: Context?, onFinished: () -> Unit) {
        // With no context nothing loads and onFinished is never called.
        context ?: return

        val webView = WebView(context)

        bgWebView?.apply { stopLoading(); destroy() }
        bgWebView = webView

        setupCommonSettings(webView, context)
        MobileAds.registerWebView(webView)

        val handler = Handler(Looper.getMainLooper())
        var finished = false
        // Declared before finish, which refers to it, and assigned before either can run.
        lateinit var timeoutRunnable: Runnable

        // Runs once, whether the page finished loading or the timeout fired first
        fun finish() {
            if (finished) return
            finished = true
            handler.removeCallbacks(timeoutRunnable)
            webView.destroy()
            // The check keeps a newer WebView that a later call has stored.
            if (bgWebView == webView) bgWebView = null
            onFinished()
        }

        timeoutRunnable = Runnable {
            webView.stopLoading()
            finish()
        }

        // After 10 seconds the load is stopped and finish runs as if the page had finished.
        handler.postDelayed(timeoutRunnable, CACHE_LOAD_TIMEOUT_MS)

        webView.webViewClient = CacheWebViewClient { finish() }
        webView.loadUrl(urlString)
    }

    private fun setUserAgent(webSettings: WebSettings, context: Context?): String {
        val appVersion = context?.appVersion()

        val userAgent = webSettings.userAgentString
        // The check stops the tag from being appended twice when the settings already carry it.
        // With appVersion 2.1 the result ends in "Vendor vendorapp/ 2.1 ", and a null context or
        // version puts "null" there.
        return if (!userAgent.contains("vendorapp")) {
            "$userAgent Vendor vendorapp/ $appVersion "
        } else userAgent
    }
}
