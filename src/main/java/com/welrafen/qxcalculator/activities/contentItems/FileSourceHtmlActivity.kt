package com.welrafen.qxcalculator.activities.contentItems

import android.os.Bundle
import android.webkit.WebView

/** A page of an item (KEY_INTENT_URL: a web address or a file beside its resources). Written from the screen that extends it. */
open class FileSourceHtmlActivity : ContentItemActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this)
        setContentView(page)
        intent.getStringExtra(KEY_INTENT_URL)?.let { page.loadUrl(it) }
    }

    companion object {
        const val KEY_INTENT_URL = "FileSourceHtmlActivity.KEY_INTENT_URL"
    }
}
