// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the single label of ad_debug_text_item_layout, found by id once when constructed.
 */
class AdDebugTextItemLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val adDebugTextItemLabel: android.widget.TextView = root.findViewById(R.id.ad_debug_text_item_label)

    companion object {
        // For list items, pass the parent with attachToParent false, so the row's layout
        // attributes are applied without attaching it.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AdDebugTextItemLayoutBinding =
            AdDebugTextItemLayoutBinding(inflater.inflate(R.layout.ad_debug_text_item_layout, parent, attachToParent))
    }
}
