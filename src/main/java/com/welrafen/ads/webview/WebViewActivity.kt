/*
 * Shows a full-screen ad's web page under a custom header bar. onCreate reads an
 * AdAppEventFullScreenAdModel from the intent, then styles the header, wires the close button,
 * sets up the WebView with an AdWebViewClient and loads the model's URL. Back navigation walks
 * WebView history first. When no history is left, or the close button is pressed, onDone sends the
 * client's page-load metric and closes the activity. onDestroy detaches both clients and destroys
 * the WebView.
 */
package com.welrafen.ads.webview

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.welrafen.ads.appevent.AdAppEventFullScreenAdModel
import com.welrafen.ads.databinding.ActivityWebViewBinding
import com.welrafen.ads.debug.AdDebugBinder
import com.welrafen.ads.debug.AdDebugger
import com.welrafen.ads.metric.MetricManager
import com.welrafen.ads.utils.adstyle.WBMDAdColor
import org.koin.android.ext.android.inject

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebViewBinding
    private lateinit var adAppEventFullScreenAdModel: AdAppEventFullScreenAdModel
    /**
     * Kept so onDone can read its pageLoadMetric; it is null before setupWebView and after
     * cleanupWebView, and then no metric is sent.
     */
    private var adWebViewClient: AdWebViewClient? = null

    private val metricManager: MetricManager by inject()
    private val webViewHelper: WebViewHelper by inject()
    private val adDebugBinder: AdDebugBinder by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply {
            // The window feature must be requested before super.onCreate and setContentView add
            // content, or the request throws.
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            enterTransition = Slide()
        }
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both the bundle extra and the model inside it are required; if either is missing, this
        // throws NullPointerException before any view is set up.
        adAppEventFullScreenAdModel = intent.getBundleExtra("AdAppEventFullScreenAdModel")!!.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed getParcelable overload is used, and older releases fall
                // back to the untyped one.
                bundle.getParcelable("AdAppEventFullScreenAdModel", AdAppEventFullScreenAdModel::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AdAppEventFullScreenAdModel>("AdAppEventFullScreenAdModel")!!
            }
        }

        // The model must be read before these steps, and setupWebView must attach the client
        // before loadContent starts the load.
        setupAppearance()
        setupCloseButton()
        setupWebView()
        loadContent()

        setupAdDebugging()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Copies the activity title into the custom header, since setupAppearance hides the action
        // bar.
        binding.headerTextView.text = title
    }

    override fun onDestroy() {
        cleanupWebView()
        super.onDestroy()
    }

    /**
     * The back key steps back through WebView history while there is history to go back
     * to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // With no history left, this takes the same exit as the close button.
            onDone()
        }
    }

    private fun onDone() {
        // Sends whatever the client has recorded by the time the user leaves.
        adWebViewClient?.let { metricManager.send(it.pageLoadMetric) }
        super.onBackPressed()
    }

    private fun setupWebView() {
        val client = AdWebViewClient(this, adAppEventFullScreenAdModel, binding)
        adWebViewClient = client

        binding.webView.also { webView ->
            webViewHelper.setupCommonSettings(webView, this)
            MobileAds.registerWebView(webView)
            // Set after setupCommonSettings, replacing the plain chrome client that method
            // installs.
            webView.webChromeClient = CustomChromeClient(binding)
            webView.webViewClient = client
        }
    }

    private fun cleanupWebView() {
        (binding.webView.webChromeClient as? CustomChromeClient)?.onHideCustomView()
        binding.webView.apply {
            stopLoading()
            webChromeClient = null
            // A plain client replaces AdWebViewClient, so late callbacks no longer reach it or the
            // binding it holds.
            webViewClient = WebViewClient()
            (parent as? ViewGroup)?.removeView(this)
            // The WebView is removed from its parent before destroy, as destroy expects a detached
            // view.
            destroy()
        }
        adWebViewClient = null
    }

    private fun setupAppearance() {
        supportActionBar?.hide()

        val model = adAppEventFullScreenAdModel

        // Brand colors are applied first, so the header keeps them when the model gives no color
        // or one that does not parse.
        binding.headerLayout.setBackgroundColor(WBMDAdColor.shared(this).brandAlertBackgroundColor)
        binding.headerTextView.setTextColor(WBMDAdColor.shared(this).brandAlertTextColor)

        // Assigning title goes through the overridden setTitle, which also fills the header text.
        model.navigationBarTitle?.takeIf { it.isNotEmpty() }?.let { title = it }

        model.closeButtonText?.takeIf { it.isNotEmpty() }?.let {
            binding.headerCloseButton.text = it
        }

        model.navigationBarHexColor?.let { hexColor ->
            try {
                // A missing leading hash is added, so "FF0000" becomes "#FF0000"; a value
                // Color.parseColor rejects throws and is ignored.
                val colorString = if (hexColor.startsWith("#")) hexColor else "#$hexColor"
                binding.headerLayout.setBackgroundColor(Color.parseColor(colorString))
            } catch (_: Exception) {}
        }
    }

    private fun setupCloseButton() {
        binding.headerCloseButton.setOnClickListener {
            binding.webView.stopLoading()
            onDone()
        }
    }


    private fun loadContent() {
        // Nothing is loaded when the model has no URL.
        adAppEventFullScreenAdModel.urlString?.let {
            binding.webView.loadUrl(it)
        }
    }

    private fun setupAdDebugging() {
        val debugInfoId = intent.getStringExtra("ad_debug_info_id")
        // A missing debug id extra is passed as an empty string.
        val debugger = AdDebugger.find(debugInfoId.orEmpty())
        adDebugBinder.setupAdDebugging(debugger, binding.root)
    }
}
