package com.raltelor.android.activity.webviews

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import com.raltelor.android.R
import com.raltelor.android.util.Util

/**
 * Window of 1.5 seconds, in milliseconds.
 */
private const val USER_INPUT_NAVIGATION_WINDOW_MS = 1500L
/**
 * Enter, numpad Enter and D-pad center all count as activating a link.
 */
internal val LINK_ACTIVATION_KEYS = setOf(
    KeyEvent.KEYCODE_ENTER,
    KeyEvent.KEYCODE_NUMPAD_ENTER,
    KeyEvent.KEYCODE_DPAD_CENTER
)

/**
 * The app's web page screen, written from its callers: shows [WebViewModel.link] under the
 * toolbar R.id.custom_toolbar, titled with the intent's title. Extras: "base.webview.link.extra",
 * "base.webview.title.extra" and "base.webview.shareable.exra" (a Share item in the menu).
 * Subclasses restyle the bar in [setupActionBar].
 */
open class CommonWebViewActivity : AppCompatActivity() {

    protected val webViewModel: WebViewModel by viewModels()

    private lateinit var webView: WebView

    /** When the user last tapped or pressed a link activation key in the page. */
    private var lastUserInputAt = 0L

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web_view)
        webViewModel.readExtras(intent)
        setupActionBar()

        Util.setCookie(this)
        webView = findViewById(R.id.common_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                if (uri.scheme == "http" || uri.scheme == "https") {
                    webViewModel.userNavigated = isUserNavigation()
                    return false
                }
                // tel:, mailto:, geo: and other apps' links are handed to the system.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // A page the user went to by a link shows its own title; the start page and
                // pages reached by redirects keep the title the screen was opened with.
                val pageTitle = view.title
                if (webViewModel.userNavigated && url != webViewModel.link && !pageTitle.isNullOrEmpty()) {
                    webViewModel.setActionBarTitle(this@CommonWebViewActivity, supportActionBar, pageTitle)
                } else {
                    webViewModel.setActionBarTitle(this@CommonWebViewActivity, supportActionBar, webViewModel.title)
                }
            }
        }
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(webViewModel.link)
        }
    }

    /** Puts R.id.custom_toolbar up as the action bar, with the up arrow and the screen's title. */
    open fun setupActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.custom_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = webViewModel.title
        webViewModel.setActionBarTitle(this, supportActionBar, webViewModel.title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_common_web_view, menu)
        menu.findItem(R.id.action_share)?.isVisible = webViewModel.shareable
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                @Suppress("DEPRECATION")
                onBackPressed()
                return true
            }
            R.id.action_share -> {
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, webViewModel.title)
                    .putExtra(Intent.EXTRA_TEXT, webView.url ?: webViewModel.link)
                startActivity(Intent.createChooser(send, webViewModel.title))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP) lastUserInputAt = SystemClock.uptimeMillis()
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode in LINK_ACTIVATION_KEYS) {
            lastUserInputAt = SystemClock.uptimeMillis()
        }
        return super.dispatchKeyEvent(event)
    }

    /** A navigation within the window after the user's last tap or key press is the user's. */
    private fun isUserNavigation(): Boolean =
        lastUserInputAt > 0 && SystemClock.uptimeMillis() - lastUserInputAt <= USER_INPUT_NAVIGATION_WINDOW_MS
}

/** The page [CommonWebViewActivity] shows and how its bar is titled. */
class WebViewModel : ViewModel() {
    var link: String = ""
        private set
    var title: String = ""
        private set
    var shareable: Boolean = false
        private set

    /** True when the page being loaded was reached by the user's own tap on a link. */
    internal var userNavigated = false

    internal fun readExtras(intent: Intent?) {
        link = intent?.getStringExtra(WebViewConstants.LINK_EXTRA).orEmpty()
        title = intent?.getStringExtra(WebViewConstants.TITLE_EXTRA).orEmpty()
        shareable = intent?.getBooleanExtra("base.webview.shareable.exra", false) ?: false
    }

    fun setActionBarTitle(activity: Activity, actionBar: ActionBar?, title: CharSequence?) {
        actionBar?.title = title
    }
}
