/*
 * An activity that shows one web page in a WebView, taking the URL and toolbar title from intent
 * extras. onCreate binds the layout and toolbar and reads the extras. It then calls setUpViews,
 * which ends by configuring the WebView and starting the first load, and only then attaches
 * listeners. The WebViewClient switches between the progress bar and the error layout as loads
 * start, finish or fail. Back and Up step through the page history before closing the activity,
 * and any custom view opened by the chrome client is hidden on pause and on going back.
 */
package com.raltelor.android.activity.webviews

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.raltelor.android.R
import com.raltelor.android.util.Util
import com.raltelor.android.view.CustomChromeClient

open class BaseWebViewActivity: AppCompatActivity(){

    lateinit var link : String

    lateinit var title : String

    lateinit var chromeClient: CustomChromeClient

    lateinit var mWebView: WebView

    lateinit var errorLayout : LinearLayout

    lateinit var retryButton: Button

    lateinit var progress : ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Missing extras become empty strings, so both lateinit fields are set before any view
        // code reads them.
        link = intent?.getStringExtra(WebViewConstants.LINK_EXTRA)  ?: ""
        title = intent?.getStringExtra(WebViewConstants.TITLE_EXTRA) ?: ""
        supportActionBar?.title = title

        // setUpViews must run first, because setUpListeners uses retryButton, which is only
        // assigned there.
        setUpViews()
        setUpListeners()
    }

    fun setUpViews(){
        errorLayout = findViewById<LinearLayout>(R.id.base_webview_error)
        retryButton = findViewById<Button>(R.id.noNetworkBtn)
        progress = findViewById<ProgressBar>(R.id.base_webview_progress)
        // This comes after the three lookups because setUpWebView ends with loadLink, which reads
        // errorLayout and progress.
        setUpWebView()
    }

    fun setUpListeners(){
        retryButton.setOnClickListener {
            loadLink()
        }
    }

    fun setUpWebView(){
        val context: Context = this
        // This runs before the loadLink call at the end of this method.
        Util.setCookie(context)
        chromeClient = CustomChromeClient(this)
        mWebView = findViewById<WebView>(R.id.base_webview)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.pluginState = WebSettings.PluginState.ON
        mWebView.settings.userAgentString = Util.addUserAgent(mWebView, context)
        mWebView.webViewClient = object: WebViewClient(){
            /**
             * Shows the error layout instead of the progress indicator
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // The check is true for main-frame requests and for a null request, so a failing
                // sub-resource, such as one image, does not replace the page with the error
                // layout.
                if(request?.isForMainFrame != false) {
                    errorLayout.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                }
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
                // On the starting URL the intent title is kept; after navigating elsewhere, the
                // page's own title is used, or the intent title if the page title is null.
                if(url == link){
                    supportActionBar?.title = title
                } else {
                    supportActionBar?.title = view?.title ?: title
                }
                // Except on about:blank pages, this passes the page's html innerHTML, wrapped in
                // head tags, to window.HTMLOUT.processHTML.
                if(url?.contains("about:blank") != true) {
                    view?.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                }
                // hide the site's own header and footer
                view?.loadUrl("javascript:document.getElementById('medscapeheader').style.display = 'none';")
                view?.loadUrl("javascript:document.getElementById('medscapefooter').style.display = 'none';")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.visibility = View.VISIBLE
            }

            // The prefixes tel:, geo and mail (which covers mailto:) open an ACTION_VIEW intent
            // and return true, so the WebView does not load them. If no app handles the intent,
            // the exception is swallowed and the tap does nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(url != null){
                    Uri.parse(url).apply {
                        if(url.startsWith("tel:")){
                            val tel = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            try { startActivity(tel) } catch (e: ActivityNotFoundException) { }
                            return true
                        } else if(url.startsWith("geo")){
                            val geolocation = Intent(Intent.ACTION_VIEW,Uri.parse(url))
                            try { startActivity(geolocation) } catch (e: ActivityNotFoundException) { }
                            return true
                        } else if(url.startsWith("mail")){
                            val email = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            try { startActivity(email) } catch (e: ActivityNotFoundException) { }
                            return true
                        }
                    }
                }
                // All other URLs get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        mWebView.webChromeClient = chromeClient
        loadLink()
    }

    /**
     * The retry button also uses this. When offline, no load starts and the error layout is shown
     * in place of the progress bar.
     */
    fun loadLink(){
        if(Util.isOnline(this)){
            mWebView.loadUrl(link)
            errorLayout.visibility = View.GONE
            progress.visibility = View.VISIBLE
        } else {
            errorLayout.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // Up goes through onBackPressed, so it steps back in page history instead of
                // always closing.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The activity finishes only once the WebView has no back history.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            hideCustomeView()
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        hideCustomeView()
    }

    /**
     * onHideCustomView is only called while the chrome client reports that a custom view is
     * showing.
     */
    fun hideCustomeView(){
        if(chromeClient.inCustomView()){
            chromeClient.onHideCustomView()
        }
    }
}
