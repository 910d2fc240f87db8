/*
 * Hosts an ad page in a WebView. It shows the progress bar while a page loads and records the load
 * in pageLoadMetric. It sends one analytics action, the first time any page finishes.
 * shouldOverrideUrlLoading sorts each navigation: http is reloaded as https, and "close" finishes
 * the hosting Activity. Link-target, mailto, tel and pdf URLs go to other apps through intents,
 * and page-title URLs set the Activity title but still load here. When context is null or not an
 * Activity, those launch, finish and title steps do nothing, though the URL is still handled as
 * listed.
 */
package com.welrafen.ads.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welrafen.ads.analytics.MLink
import com.welrafen.ads.analytics.MModule
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import com.welrafen.ads.databinding.ActivityWebViewBinding
import com.welrafen.ads.extensions.sendAction
import com.welrafen.ads.manager.AdSettings
import com.welrafen.ads.metric.PageLoadMetric

class AdWebViewClient(
    private val context: Context?,
    private val appEventFullScreenAdModel: AdAppEventFullScreenAdModel,
    val binding: ActivityWebViewBinding
) : WebViewClient() {

    /**
     * Never reset, so later pages or redirects handled by the same client report nothing.
     */
    private var analyticsSent = false
    /**
     * Public so the host can read the timing that onPageStarted and onPageFinished feed in pairs.
     */
    val pageLoadMetric = PageLoadMetric()

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        binding.progressBar.visibility = View.VISIBLE
        pageLoadMetric.onPageStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        sendWebAnalytics(url)
        binding.progressBar.visibility = View.GONE
        pageLoadMetric.onPageFinished()
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        urlString: String
    ): Boolean {
        val uri = Uri.parse(urlString)
        val url = urlString.lowercase()

        /**
         * update http urls to https
         */
        if (url.startsWith("http://")) {
            val newUrl = "https://" + urlString.substring("http://".length)
            webView?.loadUrl(newUrl)
            return true
        }

        /**
         * Check for specific url scheme we are looking through shouldOverrideUrlLoading
         */
        if (url.startsWith("close")) {
            (context as? Activity)?.finish()
            // True suppresses loading the close URL even when nothing could be finished.
            return true
        }
        // Order matters: a link carrying beltenex_link_target opens in an external app before the
        // page-title, mailto, tel and pdf rules can see it.
        if (url.contains("beltenex_link_target=")) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Only a missing handler is caught, and the tag is the simple class name of a
                // String, "String".
                Log.e(url::class.simpleName, e.message ?: "Activity not found")
            }
            return true
        }

        // URLs carrying the "beltenex_page_title=" query parameter
        if (url.contains("beltenex_page_title=")) {
            // The title is changed only while the header is on screen.
            if (binding.headerLayout.visibility == View.VISIBLE) {
                val queryParam: String? =
                    uri.getQueryParameter("beltenex_page_title")
                queryParam?.let {
                    (context as? Activity)?.title = queryParam
                }
            }
            // False lets the WebView load the page itself, so a page-title URL never reaches the
            // mailto, tel or pdf rules.
            return false
        }

        if (url.startsWith("mailto:")) {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = uri
            try {
                context?.startActivity(intent)
            } catch (e: java.lang.Exception) {
                Log.e(url::class.simpleName, e.message ?: "Email Activity not found")
            }
            return true
        }
        // The .pdf test is on the whole lowercased URL, so "a.pdf?x=1" does not match and loads in
        // the WebView.
        if (url.startsWith("tel:") || url.endsWith(".pdf")) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e(url::class.simpleName, e.message ?: "Activity not found")
            }
            return true
        }
        // Any URL that no rule claims loads in the WebView as usual.
        return false
    }

    private fun sendWebAnalytics(urlString: String?) {
        if (!analyticsSent) {
            AdSettings.shared.sendAction(
                WBMDAdsAnalyticsEventData.Builder.build(
                    mModule = MModule.FOOTER_EXPAND.value,
                    mLink = MLink.EXTERNAL_LINK.value,
                    url = urlString,
                )
            )
            analyticsSent = true
        }
    }
}
