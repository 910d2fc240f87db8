package com.raltelor.android.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * The chrome client of the app's web pages (written from its callers, BaseWebViewActivity and
 * RSSArticleActivity): a page's full-screen view (a playing video) is shown over the activity until the
 * page or the activity hides it; [pageLoaded] hears when a page has loaded.
 */
class CustomChromeClient(private val activity: Activity, private val pageLoaded: OnPageLoaded? = null) : WebChromeClient() {

    /** Told when the page has loaded, or when it could not be loaded in time. */
    interface OnPageLoaded {
        fun onPageLoaded()
        fun onTimeOut()
    }

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    fun inCustomView(): Boolean = customView != null

    override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
        if (newProgress == 100) pageLoaded?.onPageLoaded()
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // One full-screen view at a time: a second one is declined through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        (activity.window.decorView as ViewGroup).addView(
            view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        (activity.window.decorView as ViewGroup).removeView(view)
        customViewCallback?.onCustomViewHidden()
        customView = null
        customViewCallback = null
    }
}
