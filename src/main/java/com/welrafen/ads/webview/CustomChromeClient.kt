/*
 * Shows a web page's full-screen video in the binding's videoFull container. onShowCustomView adds
 * the view the WebView hands over and keeps its callback. onHideCustomView removes that view,
 * calls the callback, and clears the state. A non-null customView means full screen is active, and
 * any second show request is refused at once through its own callback. With JavaScript enabled,
 * the page gets an ended listener on its first video when shown, and that video is paused when
 * hidden.
 */
package com.welrafen.ads.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.welrafen.ads.databinding.ActivityWebViewBinding

// Presents a custom view WebChromeClient.
class CustomChromeClient(webViewBinding: ActivityWebViewBinding) : WebChromeClient() {
    private val webView: WebView
    private val videoView: ViewGroup

    // Reference to view that is displayed as an overlay when videos on web pages go into full screen.
    private var customView: View? = null
    private var backgroundContainer: FrameLayout? = null
    private var customViewCallback: CustomViewCallback? = null


    init {
        webView = webViewBinding.webView
        videoView = webViewBinding.videoFull
    }

    /**
     * Show initialized custom view and inject JavaScript to listen to "end" event of the video.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        // Throws ClassCastException if the WebView supplies a view that is not a FrameLayout.
        backgroundContainer = view as FrameLayout
        customViewCallback = callback
        videoView.addView(backgroundContainer, BACKGROUND_PARAMS)
        videoView.visibility = View.VISIBLE
        if (webView.settings.javaScriptEnabled) {
            // The script calls _VideoEnabledWebView.notifyVideoEnd when the first video element
            // ends, then removes its own listener.
            webView.loadUrl("javascript:_ytrp_html5_video = document.getElementsByTagName('video')[0];" +
                    "if (_ytrp_html5_video !== undefined) {" +
                    "function _ytrp_html5_video_ended() {" +
                    "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);" +
                    "_VideoEnabledWebView.notifyVideoEnd();" +
                    "}" +
                    "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);" +
                    "}")
        }
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        if (customView == null) {
            return
        }
        // INVISIBLE rather than GONE keeps the container's layout space.
        videoView.visibility = View.INVISIBLE
        videoView.removeView(backgroundContainer)

        // Notifies the original callback of intend to hide custom view or exit fullscreen.
        customViewCallback?.onCustomViewHidden()
        // Clearing these lets the next onShowCustomView be accepted.
        customView = null
        backgroundContainer = null
        customViewCallback = null
        if (webView.settings.javaScriptEnabled) {
            webView.loadUrl("javascript:var _ytrp_html5_video = document.getElementsByTagName('video')[0];" +
                    "_ytrp_html5_video.pause();")
        }
    }

    companion object {
        /**
         * One LayoutParams instance is shared by every client, filling the container in both
         * directions.
         */
        private val BACKGROUND_PARAMS =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
