package com.raltelor.android.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * The chrome client of the app's web pages (written from its caller, BaseWebViewActivity): a page's
 * full-screen view (a playing video) is shown over the activity until the page or the activity hides it.
 */
class CustomChromeClient(private val activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    fun inCustomView(): Boolean = customView != null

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
