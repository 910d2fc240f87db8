// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds a layout whose only bound view is a ComposeView, the root into which a native ad's Compose
 * UI is set.
 */
class NativeAdComposableLayoutBinding(root: View) : AdsViewBinding(root) {
    /**
     * The property is non-null, so construction throws if the inflated root has no view with this
     * id.
     */
    @JvmField val adItemLayoutRoot: androidx.compose.ui.platform.ComposeView = root.findViewById(R.id.ad_item_layout_root)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeAdComposableLayoutBinding =
            NativeAdComposableLayoutBinding(inflater.inflate(R.layout.native_ad_composable_layout, parent, attachToParent))
    }
}
