// Stand-in for the data-binding compiler's output (see AdsViewBinding).
package com.welrafen.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrafen.ads.R

/**
 * Binds the 320x50 graphic driver layout: the container plus label, title, body, job code and open
 * texts, without the two additional link texts of the 300x250 layout.
 */
class NativeAdGraphicDriver320x50Binding(root: View) : AdsViewBinding(root) {
    @JvmField val adContainerLayout: android.view.View = root.findViewById(R.id.ad_container_layout)
    @JvmField val graphicAdLabel: android.widget.TextView = root.findViewById(R.id.graphic_ad_label)
    @JvmField val graphicBody: android.widget.TextView = root.findViewById(R.id.graphic_body)
    @JvmField val graphicJobCode: android.widget.TextView = root.findViewById(R.id.graphic_job_code)
    @JvmField val graphicOpen: android.widget.TextView = root.findViewById(R.id.graphic_open)
    @JvmField val graphicTitle: android.widget.TextView = root.findViewById(R.id.graphic_title)
    /**
     * Only holds the small graphic ad view model for callers; the binding itself never reads it.
     */
    var viewModel: com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeConnectSmallGraphicAdViewModel? = null

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NativeAdGraphicDriver320x50Binding =
            NativeAdGraphicDriver320x50Binding(inflater.inflate(R.layout.native_ad_graphic_driver_320x50, parent, attachToParent))
    }
}
