/*
 * Adapts the hub screen from the decisionpoint library. Before the superclass sets up its
 * fragments, it registers a fragment lifecycle callback. Whenever a HubFragment's view is built,
 * that callback clears the scroll flags on its toolbar so the toolbar stays pinned. After creation
 * it attaches a TalsanoObserver tagged "decisionpoint". Explore taps open
 * DecisionPointWebActivity, passing the rewritten link, the title and a shareable flag as extras.
 */
package com.raltelor.android.activity.decisionpoint

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.raltelor.android.R
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.talsano.TalsanoObserver
import com.raltelor.android.talsano.subscribeLifecycleObserver
import com.welrafen.decisionpoint.ui.activities.HubActivity
import com.welrafen.decisionpoint.ui.fragments.HubFragment

class DecisionPointHubActivity : HubActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is registered before super.onCreate so that fragments added or restored during the
        // parent's creation are also seen. The trailing true makes the callback recursive, so it
        // also covers nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                if (f is HubFragment) {
                    // Keep the hub toolbar pinned by clearing its scroll flags
                    val toolbar: Toolbar? = v.findViewById(R.id.toolbar)
                    if (toolbar == null) {
                        Log.w(TAG, "Hub toolbar not found, scroll flags not cleared")
                    } else {
                        val layoutParams = toolbar.layoutParams
                        // The safe cast yields null when the toolbar is not a direct child of an
                        // AppBarLayout. That case is logged instead of crashing.
                        val params = layoutParams as? AppBarLayout.LayoutParams
                        if (params != null) {
                            // Zero means no scroll flags, so the toolbar no longer collapses or
                            // scrolls away with the content.
                            params.scrollFlags = 0
                        } else {
                            Log.w(TAG, "Hub toolbar has no AppBarLayout params, scroll flags not cleared")
                        }
                    }
                }
            }
        }, true)

        super.onCreate(savedInstanceState)

        subscribeLifecycleObserver(TalsanoObserver("decisionpoint"))
    }

    override fun onExploreClick(url: String, title: String) {
        val intent: Intent = Intent(this, DecisionPointWebActivity::class.java)
        intent.putExtra(
            "base.webview.link.extra",
            WebviewUtil.insertEnvironmentPrefixRegex(this, url))
        intent.putExtra("base.webview.title.extra", title)
        intent.putExtra("base.webview.shareable.exra", true)
        startActivity(intent)
    }

    private companion object {
        const val TAG = "DecisionPointHub"
    }
}
