// Stand-in for the analytics SDK's session-replay options and WebView bridge (absent): the bridge keeps
// the registered WebViews and their JavaScript interface in memory.
package com.solraren.android.api

import android.webkit.WebView
import com.solraren.android.api.csq.CsqWebViewApi
import java.util.WeakHashMap

data class SolrarenOptions(val sessionReplayAutoStart: Boolean = true)

object CsWebViewManager {
    private val registered = WeakHashMap<WebView, CsqWebViewApi>()

    @Synchronized
    internal fun injectEventTrackingInterface(webView: WebView, api: CsqWebViewApi) {
        registered[webView] = api
    }

    @Synchronized
    fun removeEventTrackingInterface(webView: WebView) {
        registered.remove(webView)
    }
}
