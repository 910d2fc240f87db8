// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the close button and sub header label of ad_header_close_layout as plain View fields,
 * found by id once when constructed.
 */
class AdHeaderCloseLayoutBinding(root: View) : AdsViewBinding(root) {
    /**
     * Typed as View, so callers cast to reach any widget-specific method.
     */
    @JvmField val adCloseButton: android.view.View = root.findViewById(R.id.ad_close_button)
    @JvmField val adSubHeaderLabel: android.view.View = root.findViewById(R.id.ad_sub_header_label)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AdHeaderCloseLayoutBinding =
            AdHeaderCloseLayoutBinding(inflater.inflate(R.layout.ad_header_close_layout, parent, attachToParent))
    }
}
