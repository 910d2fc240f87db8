/*
 * Keeps one process-wide WebView and loads queued HTML strings into it one at a time.
 * queueHTMLContent adds a string to the queue and starts a load if none is running. The item stays
 * at the head of the queue until onPageFinished, a main-frame error or a timeout removes it and
 * starts the next. initializeWebView must run first: until it sets the view, queued content is
 * dropped. If WebView creation throws, the view stays null and every later queue call does
 * nothing.
 */
package com.welrafen.ads.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welrafen.ads.extensions.appVersion
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class AnalyticsWebViewHelper private constructor() : WebViewClient() {

    @Volatile
    private var webView: WebView? = null

    private val queueForLoadingUrlStrings: Queue<String> = ConcurrentLinkedQueue()
    /**
     * Set while an item is loading, so that a second item cannot start over the first.
     */
    private var isCurrentlyLoading = false
    /**
     * Increases with each load, so that a timeout posted for an earlier item can tell it is stale.
     */
    private var loadGeneration = 0

    fun initializeWebView(context: Context) {
        try {
            webView = WebView(context)
            setWebViewSettings(context)
            webView?.webViewClient = this
        } catch (e: Exception) {
            webView = null
            Log.e(TAG, "Failed to initialize analytics WebView: no usable WebView provider on this device", e)
        } catch (e: LinkageError) {
            webView = null
            Log.e(TAG, "Failed to initialize analytics WebView: WebView provider appears to be mid-update", e)
        }
    }

    companion object {
        private const val TAG = "AnalyticsWebViewHelper"

        val instance: AnalyticsWebViewHelper by lazy { AnalyticsWebViewHelper() }
    }

    private val loadContentTimeout = 10000L // 10 seconds in milliseconds

    private fun setWebViewSettings(context: Context?) {
        val webSettings = webView?.settings
        webSettings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = false
            domStorageEnabled = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Built from the platform default agent string, with a marker and the app version
            // appended.
            userAgentString = setUserAgent(this, context)
        }
        webView?.webChromeClient = WebChromeClient()
    }

    fun queueHTMLContent(htmlString: String) {
        // Content queued before initialization, or after it failed, is discarded rather than kept.
        if (webView == null) return
        queueForLoadingUrlStrings.add(htmlString)
        loadNextInQueueIfNeeded()
    }

    private fun loadNextInQueueIfNeeded() {
        if (isCurrentlyLoading || queueForLoadingUrlStrings.isEmpty()) return

        isCurrentlyLoading = true
        val generation = ++loadGeneration
        // peek rather than poll keeps the item at the head, so completion or timeout removes
        // exactly the item being loaded.
        val itemToLoad = queueForLoadingUrlStrings.peek()
        if (itemToLoad != null) {
            webView?.loadDataWithBaseURL(null, itemToLoad, "text/html", "utf-8", null)
        }

        // Handle potential errors by using a timeout
        Handler(Looper.getMainLooper()).postDelayed({
            // Example: item A loads as generation 1 and finishes, then B starts as generation 2.
            // A's timer sees 2 ≠ 1 and leaves B alone.
            if (isCurrentlyLoading && generation == loadGeneration) { // If this item is still loading after the timeout
                println("Timeout: Content loading took too long.")
                isCurrentlyLoading = false
                webView?.stopLoading() // Stop the hanging web view
                queueForLoadingUrlStrings.poll() // Remove the current operation and proceed
                loadNextInQueueIfNeeded()
            }
        }, loadContentTimeout)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        processLoadCompletion()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        println("Error: Content failed to load. ${error?.description}")
        // Subresource errors do not end the current item; only a main-frame failure does.
        if (request?.isForMainFrame == true) {
            processLoadCompletion()
        }
    }

    private fun processLoadCompletion() {
        isCurrentlyLoading = false
        // The guard keeps a completion callback on an empty queue harmless. poll removes the head,
        // which is the item that was loaded.
        if (queueForLoadingUrlStrings.isNotEmpty()) {
            queueForLoadingUrlStrings.poll() // Remove the processed item
        }
        loadNextInQueueIfNeeded()
    }


    private fun setUserAgent(webSettings: WebSettings, context: Context?): String {
        val versionName = context?.appVersion()
        val defaultUserAgent = webSettings.userAgentString
        // The marker is added only once. An agent string that already contains it is returned
        // unchanged.
        val userAgent = if (!defaultUserAgent.contains("medscapeapp")) {
            "$defaultUserAgent Raltelor medscapeapp/ $versionName "
        } else {
            defaultUserAgent
        }
        return userAgent
    }
}
