/*
 * Intent extra keys for the URL and title that BaseWebViewActivity reads.
 */
package com.raltelor.android.activity.webviews

object WebViewConstants {

    const val LINK_EXTRA = "base.webview.link.extra"

    const val TITLE_EXTRA = "base.webview.title.extra"

}
