package com.raltelor.android.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.raltelor.android.R
import com.raltelor.android.contentviewer.interfaces.ILoadNextListener

/**
 * A page of content shown from the web ("uri"), with the name of the next section ("DIVIDER_NEXT") under it,
 * which opens that section. Written from its callers.
 */
class InformationWebViewFragment : Fragment() {

    private var loadNextListener: ILoadNextListener? = null
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_information_webview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        webView = view.findViewById<WebView>(R.id.webView).apply {
            webViewClient = WebViewClient()
            val uri = if (Build.VERSION.SDK_INT >= 33) args.getParcelable("uri", Uri::class.java) else @Suppress("DEPRECATION") args.getParcelable("uri")
            uri?.let { loadUrl(it.toString()) }
        }
        view.findViewById<TextView>(R.id.next_section).apply {
            val next = args.getString("DIVIDER_NEXT")
            text = next
            visibility = if (next.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { loadNextListener?.loadNext() }
        }
    }

    /** Takes the focus off the page (so the find field can take it). */
    fun clearFocus() {
        webView?.clearFocus()
    }

    companion object {
        @JvmStatic
        fun newInstance(loadNextListener: ILoadNextListener?): InformationWebViewFragment =
            InformationWebViewFragment().also { it.loadNextListener = loadNextListener }
    }
}
