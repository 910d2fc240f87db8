package com.raltelor.android.reference.interfaces

import android.webkit.JavascriptInterface

/**
 * Javascript callbacks for fast five questions webviews
 */
interface FastFiveQuestionsEventListener {
    /**
     * Without this annotation the WebView hides the method from page JavaScript.
     */
    @JavascriptInterface
    fun succeedButtonClicked()
}
