// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the interscroller layout but exposes no child views, so callers reach its content only
 * through the root kept by AdsViewBinding.
 */
class NativeAdInterscrollerLayoutBinding(root: View) : AdsViewBinding(root) {

    companion object {
        /**
         * Inflates the interscroller layout, not attached by default.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeAdInterscrollerLayoutBinding =
            NativeAdInterscrollerLayoutBinding(inflater.inflate(R.layout.native_ad_interscroller_layout, parent, attachToParent))
    }
}
