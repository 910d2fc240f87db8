// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the divider and frame of base_ad_container_layout, found by id once when constructed;
 * AdsBindingMapper builds it for that layout.
 */
class BaseAdContainerLayoutBinding(root: View) : AdsViewBinding(root) {
    @JvmField val adItemDivider: android.view.View = root.findViewById(R.id.ad_item_divider)
    /**
     * The id must name a FrameLayout, or construction fails with a cast error.
     */
    @JvmField val baseAdContainerLayout: android.widget.FrameLayout = root.findViewById(R.id.base_ad_container_layout)

    companion object {
        // Java callers may omit the parent and the attach flag.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BaseAdContainerLayoutBinding =
            BaseAdContainerLayoutBinding(inflater.inflate(R.layout.base_ad_container_layout, parent, attachToParent))
    }
}
