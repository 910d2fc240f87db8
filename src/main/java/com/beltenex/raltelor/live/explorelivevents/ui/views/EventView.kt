/*
 * Hosts a web view that loads a live-event page and hands control back when the page requests a
 * check-in path. The init block sets up the web view and a client that swaps between the page and
 * a progress bar while loading. Callers set the view model, then the redirect callback, then call
 * observeLiveEventUrl with a lifecycle owner. A successful result carries a URL and an optional
 * cookie, which renderWebViewAndLoadSite stores before loading. An error shows a toast, and
 * loading shows the progress bar.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.beltenex.raltelor.live.explorelivevents.databinding.EventViewBinding
import com.beltenex.raltelor.live.explorelivevents.domain.common.Status
import com.beltenex.raltelor.live.explorelivevents.exceptions.UnimplementedListenerException
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.LiveEventViewModel

internal class EventView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    CustomView {
    private val binding: EventViewBinding = EventViewBinding.inflate(layoutInflater, this, true)
    private var viewModel: LiveEventViewModel? = null
    private var redirectCallback: RedirectCallback? = null


    init {
        val webView: WebView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        // Stops enclosing scroll containers from intercepting gestures so the page itself can
        // scroll; the listener reports whether the web view handled the touch itself.
        webView.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            v.onTouchEvent(event)
        }
        webView.setLayerType(LAYER_TYPE_HARDWARE, null)
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        // These settings run after the ones above, so wide viewport ends up false, while zoom
        // support and a default chrome client are added.
        binding.webView.visibility = View.VISIBLE
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = false
        binding.webView.settings.setSupportZoom(true)
        binding.webView.webChromeClient = WebChromeClient()

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Default handling keeps each navigation inside this web view rather than handing
                // it to another app.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                Log.e("shouldInterceptRequest", request?.url.toString())
                // Any request whose URL contains this path triggers the redirect, and a missing
                // callback throws. A null request becomes "null" and never matches. This callback
                // runs off the main thread, so the redirect is handled on the main thread.
                if (request?.url.toString().contains("checkin/attendee")) {
                    post {
                        redirectCallback?.let {
                            it.onEventRedirect()
                        } ?: throw UnimplementedListenerException(
                            "Please implement RedirectCallback to perform this action"
                        )
                    }
                }

                // Returns the default, so matching requests still load normally after the redirect
                // is scheduled.
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The page stays hidden behind the progress bar until onPageFinished shows it
                // again, and each new page start repeats this swap.
                binding.webView.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.webView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }

    }

    /**
     * Must run before observeLiveEventUrl, which does nothing while no view model is set.
     */
    fun setViewModel(viewModel: LiveEventViewModel) {
        this.viewModel = viewModel
    }

    fun observeLiveEventUrl(lifecycleOwner: LifecycleOwner) {
        // The observer lives as long as the given lifecycle owner, and each emission is handled by
        // its status.
        viewModel?.observeLiveEventUrl()?.observe(lifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> {
                    // Success with null data is ignored; otherwise the pair's first value is the
                    // URL and its second is the cookie.
                    it.data?.let { pair ->
                        renderWebViewAndLoadSite(pair.first, pair.second)
                    }
                }
                Status.ERROR -> Toast.makeText(
                    context,
                    "Something went wrong. Please reach out to support",
                    Toast.LENGTH_SHORT
                ).show()
                Status.LOADING -> {
                    // Only shown here; the page client hides it again once a page finishes
                    // loading.
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        })
    }

    override val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    private fun renderWebViewAndLoadSite(url: String, cookie: String?) {
        // With no cookie the URL loads as is; otherwise the value is first stored as a cookie for
        // that URL, so the page's requests carry it.
        if (cookie.isNullOrEmpty()) {
            binding.webView.loadUrl(url)
        } else {
            val cookieManager = CookieManager.getInstance()
            cookieManager.flush()
            cookieManager.setCookie(url, "med_session=$cookie")
            cookieManager.acceptCookie()
            // Lets this web view send and accept cookies from other domains too.
            cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
            binding.webView.loadUrl(url)
        }
    }


    /**
     * Needed before a page requests a check-in path; otherwise the posted handler throws on the
     * main thread.
     */
    fun setRedirectCallback(callback: RedirectCallback) {
        this.redirectCallback = callback
    }

    interface RedirectCallback {
        fun onEventRedirect()
    }
}
