// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Holds the reload button and ad container of ad_debug_activity_with_banner_ad, found by id once
 * when constructed.
 */
class AdDebugActivityWithBannerAdBinding(root: View) : AdsViewBinding(root) {
    @JvmField val reloadAd: android.widget.Button = root.findViewById(R.id.reload_ad)
    @JvmField val adContainerLayout: android.widget.LinearLayout = root.findViewById(R.id.ad_container_layout)

    /** The layout variable `admodel`, bound to the container with the `attachAdContainer` adapter. */
    fun setAdmodel(admodel: com.welrafen.ads.model.AdContainer?) {
        // Binds at once on each call instead of on a later binding pass, since executeBindings
        // does nothing; a null admodel is passed through as is.
        com.welrafen.ads.utils.AdContainerViewBinder.attachAdContainer(adContainerLayout, admodel)
    }

    companion object {
        /**
         * This layout is not in AdsBindingMapper, so the binding is built here.
         */
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AdDebugActivityWithBannerAdBinding =
            AdDebugActivityWithBannerAdBinding(inflater.inflate(R.layout.ad_debug_activity_with_banner_ad, parent, attachToParent))
    }
}
