// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.welrafen.ads.R

/**
 * Holds the header, close button, web view, progress bar and full-screen video frame of
 * activity_web_view, each found by id once when constructed.
 */
class ActivityWebViewBinding(root: View) : AdsViewBinding(root) {
    @JvmField val headerLayout: android.view.ViewGroup = root.findViewById(R.id.headerLayout)
    @JvmField val headerTextView: android.widget.TextView = root.findViewById(R.id.headerTextView)
    @JvmField val headerCloseButton: android.widget.Button = root.findViewById(R.id.headerCloseButton)
    @JvmField val webView: android.webkit.WebView = root.findViewById(R.id.webView)
    @JvmField val progressBar: android.widget.ProgressBar = root.findViewById(R.id.progressBar)
    @JvmField val videoFull: android.widget.FrameLayout = root.findViewById(R.id.videoFull)

    /**
     * Casts the root to ConstraintLayout, so a layout with another root class, or a binding whose
     * root is an attached parent, fails here with a cast error.
     */
    override fun getRoot(): ConstraintLayout = super.getRoot() as ConstraintLayout

    companion object {
        /**
         * Java callers may omit the parent and the attach flag.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityWebViewBinding =
            ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, parent, attachToParent))
    }
}
