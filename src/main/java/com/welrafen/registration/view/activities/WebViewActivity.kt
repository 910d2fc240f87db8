/*
 * Shows one URL in a WebView with JavaScript enabled, taking the URL from an Intent extra that
 * createIntent builds. onCreate sets the layout, status bar color and toolbar first, then finds
 * and configures the WebView, and only after that loads the URL. Both the toolbar up arrow and the
 * hardware back key first step back through the WebView's history and leave the activity only when
 * there is no earlier page. mailto links are handed to an email app instead of being loaded.
 */
package com.welrafen.registration.view.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welrafen.registration.R
import com.welrafen.registration.util.changeStatusBarColor

/**
 * An activity that loads the desired URL in WebView
 */

class WebViewActivity : BaseActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        this@WebViewActivity.changeStatusBarColor(R.color.wbmd_reg_status_bar, isLightMode())
        setActionBarAndBackButton()
        // The WebView must be found before initWebviewSettings, because apply on a null webView
        // silently skips the settings and the client.
        webView = findViewById(R.id.webview)
        initWebviewSettings()

        // When the extra is missing, nothing is loaded and the page stays blank.
        intent.getStringExtra(KEY_URL)?.let { url ->
            webView?.loadUrl(url)
        }
    }

    /**
     * Only an explicit UI_MODE_NIGHT_NO counts as light, so an undefined night mode is treated
     * like dark.
     */
    private fun isLightMode(): Boolean {
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_NO
    }

    private fun initWebviewSettings() {
        webView?.apply {
            settings.javaScriptEnabled = true
            webViewClient = createWebViewClient()
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * Returning true stops the WebView from loading the mailto URL itself; when no app
             * handles ACTION_SENDTO, the exception is swallowed and the tap does nothing. Every
             * other URL returns false and loads in the WebView.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url?.startsWith("mailto") == true) {
                    val mailtoIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    try {
                        startActivity(mailtoIntent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                return false
            }
        }
    }

    private fun setActionBarAndBackButton() {
        setActionBar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Override to handle navigation back
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (webView != null && webView!!.canGoBack()) {
                    webView?.goBack()
                } else {
                    // With no history left, this falls back to the normal back behavior, which
                    // leaves the activity.
                    onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Override to handle back to the previous page of the WebView history
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any other key, and back with no history, falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView!!.canGoBack()) {
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The key is private, so outside callers build the Intent through createIntent.
         */
        private const val KEY_URL = "KEY_URL"

        fun createIntent(activity: Activity, url: String): Intent {
            return Intent(activity, WebViewActivity::class.java).apply {
                putExtra(KEY_URL, url)
            }
        }
    }

}
