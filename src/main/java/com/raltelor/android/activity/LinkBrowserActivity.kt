package com.raltelor.android.activity

import android.os.Bundle
import com.raltelor.android.activity.webviews.CommonWebViewActivity
import com.raltelor.android.activity.webviews.WebViewConstants

/**
 * Opens the link its callers hand in "com.raltelor.android.EXTRA_WEBVIEW_URL" in the app's web page
 * ([CommonWebViewActivity]). Written from its callers.
 */
class LinkBrowserActivity : CommonWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(WebViewConstants.LINK_EXTRA, intent.getStringExtra("com.raltelor.android.EXTRA_WEBVIEW_URL"))
        super.onCreate(savedInstanceState)
    }
}
